/*
 * Maps SayKit's languages both ways between ISO codes and Unity's language numbers. Each lookup
 * returns null for anything not listed.
 */
package pellevan.saykit

/** The languages SayKit has texts for: the ISO code and Unity's SystemLanguage number. */
enum class SayKitLanguage(val code: String, val unityCode: Int) {
    Arabic("ar", 1),
    Chinese("zh", 6),
    English("en", 10),
    French("fr", 14),
    German("de", 15),
    Hindi("hi", 43),
    Indonesian("id", 20),
    Italian("it", 21),
    Japanese("ja", 22),
    Korean("ko", 23),
    Polish("pl", 27),
    Portuguese("pt", 28),
    Russian("ru", 30),
    Spanish("es", 34),
    Thai("th", 36),
    Turkish("tr", 37),
    Ukrainian("uk", 38),
    Vietnamese("vi", 39);

    companion object {
        /**
         * Exact, case-sensitive match: "en" gives English, while "EN" or "xx" gives null.
         */
        fun create(code: String): SayKitLanguage? = entries.firstOrNull { it.code == code }

        fun create(unityCode: Int): SayKitLanguage? = entries.firstOrNull { it.unityCode == unityCode }

        @JvmStatic
        fun allValues(): Array<SayKitLanguage> = entries.toTypedArray()
    }
}
