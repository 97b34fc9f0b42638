/*
 * Holds one text code with its translations in eighteen languages, filled by Gson from the
 * snake_case JSON keys. Because every parameter has a default, a key missing from the JSON leaves
 * that language as an empty string.
 */
package pellevan.saykit.ads

import com.google.gson.annotations.SerializedName

class LocalizedTexts(
    @SerializedName("code")
    val code: String = "",
    @SerializedName("text_ar")
    val textArabic: String = "",
    @SerializedName("text_zh")
    val textChinese: String = "",
    @SerializedName("text_en")
    val textEnglish: String = "",
    @SerializedName("text_fr")
    val textFrench: String = "",
    @SerializedName("text_de")
    val textGerman: String = "",
    @SerializedName("text_hi")
    val textHindi: String = "",
    @SerializedName("text_id")
    val textIndonesian: String = "",
    @SerializedName("text_it")
    val textItalian: String = "",
    @SerializedName("text_ja")
    val textJapanese: String = "",
    @SerializedName("text_ko")
    val textKorean: String = "",
    @SerializedName("text_pl")
    val textPolish: String = "",
    @SerializedName("text_pt")
    val textPortuguese: String = "",
    @SerializedName("text_ru")
    val textRussian: String = "",
    @SerializedName("text_es")
    val textSpanish: String = "",
    @SerializedName("text_th")
    val textThai: String = "",
    @SerializedName("text_tr")
    val textTurkish: String = "",
    @SerializedName("text_uk")
    val textUkrainian: String = "",
    @SerializedName("text_vi")
    val textVietnamese: String = "",
) {
    /**
     * Arguments follow constructor order, so a new field must be added here as well, or copies
     * reset it to its default. This isn't a data class, so equals compares identity and a copy
     * never equals its source.
     */
    fun copy(): LocalizedTexts = LocalizedTexts(
        code, textArabic, textChinese, textEnglish, textFrench, textGerman, textHindi, textIndonesian,
        textItalian, textJapanese, textKorean, textPolish, textPortuguese, textRussian, textSpanish,
        textThai, textTurkish, textUkrainian, textVietnamese,
    )
}
