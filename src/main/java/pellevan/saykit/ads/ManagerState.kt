/*
 * Resolves game messages from the remote config's game_messages list into the current language.
 * resolveLocalization picks one random entry whose code matches and turns it into a
 * SayKitLocalization. It returns NotFound when nothing matches, Translated when the language's own
 * text is used, and Default when a non-English text is empty and English stands in. The companion
 * helpers choose the fallback and substitute the {1} to {5} placeholders, and being @JvmStatic,
 * Java can call them without an instance. The class keeps no state, so each call reads the config
 * and the language afresh.
 */
package pellevan.saykit.ads

import pellevan.saykit.SayKitLanguage.*
import pellevan.saykit.SayKitLocalization
import pellevan.saykit.SayKitLocalization.Default
import pellevan.saykit.SayKitLocalization.NotFound
import pellevan.saykit.SayKitLocalization.Translated
import pellevan.shared.util.isEmpty

/**
 * LocalizationSource is implemented by the members here, while ConsentSources is delegated
 * wholesale to the service container.
 */
internal class ManagerState(private val delegate: ServiceContainer): LocalizationSource, ConsentSources by delegate {
    /** The remote config's holder, read as `config.config`. */
    private val config: CoroutineScopeProvider2 get() = ServiceLocator.coroutineScopeProvider.value

    /**
     * These helpers read no instance state, so they can be called without a ServiceContainer.
     */
    companion object {

        /**
         * Chooses between the translation and the English fallback. When localizedText counts as
         * empty, the result is Default built from defaultText; otherwise it is Translated built
         * from localizedText. Both branches run the same substitution, so localizedText empty,
         * defaultText "Hi {1}" and param1 "you" give Default with text "Hi you".
         */
        @JvmStatic
        fun createLocalization(
            code: String,
            localizedText: String,
            defaultText: String,
            param1: String?,
            param2: String?,
            param3: String?,
            param4: String?,
            param5: String?
        ): SayKitLocalization {
            if (localizedText.isEmpty()) {
                return Default(
                    code = code,
                    text = replacePlaceholders(
                        text = defaultText,
                        param1 = param1,
                        param2 = param2,
                        param3 = param3,
                        param4 = param4,
                        param5 = param5
                    )
                )
            } else {
                return Translated(
                    code = code,
                    text = replacePlaceholders(
                        text = localizedText,
                        param1 = param1,
                        param2 = param2,
                        param3 = param3,
                        param4 = param4,
                        param5 = param5
                    )
                )
            }
        }

        /**
         * Replaces every occurrence of {1} through {5} with the matching non-null parameter, one
         * placeholder at a time in that order. A null parameter leaves its placeholder in the
         * text, and any other braces, such as {6}, are never touched. Later passes also run over
         * text already substituted, so param1 "{2}" with param2 "x" turns "{1}" into "x". For
         * example, "Level {1}/{2}" with param1 "3" and param2 null gives "Level 3/{2}".
         */
        @JvmStatic
        fun replacePlaceholders(
            text: String,
            param1: String?,
            param2: String?,
            param3: String?,
            param4: String?,
            param5: String?
        ): String {
            // The parameter is shadowed so each step can reassign it; replace returns a new
            // string, and the caller's value is left as it was.
            var text = text
            if (param1 != null) {
                text = text.replace("{1}", param1)
            }
            if (param2 != null) {
                text = text.replace("{2}", param2)
            }
            if (param3 != null) {
                text = text.replace("{3}", param3)
            }
            if (param4 != null) {
                text = text.replace("{4}", param4)
            }
            if (param5 != null) {
                text = text.replace("{5}", param5)
            }
            return text
        }
    }

    /**
     * Renders the message with this code in the current language. English uses the English text
     * directly and always returns Translated. Every other language goes through
     * createLocalization, so an empty translation falls back to the English text as Default. The
     * when has no else branch, so it must list every language value, and a new language value
     * needs its own branch here before this compiles.
     */
    fun resolveLocalization(
        code: String,
        param1: String?,
        param2: String?,
        param3: String?,
        param4: String?,
        param5: String?
    ): SayKitLocalization {
        // When several entries share the code, randomOrNull picks one uniformly on each call, so
        // repeated calls can return different texts; no match gives null.
        var randomLocalization = config.config.game_messages.filter { it.code == code }.randomOrNull()

        if (randomLocalization == null) {
            // NotFound carries just the code, and the language is never read on this path.
            return NotFound(code = code)
        }

        // The language is read on each call, after the lookup, so a change of language applies
        // from the next resolution on.
        val language = events.language

        return when (language) {
            // English is the fallback for every other branch, so its text is taken as it is and
            // wrapped in Translated even when empty, never in Default.
            English -> {

                Translated(
                    code = code,
                    text =
                        replacePlaceholders(
                            text = randomLocalization.textEnglish,
                            param1 = param1,
                            param2 = param2,
                            param3 = param3,
                            param4 = param4,
                            param5 = param5
                        )
                )
            }

            // Each non-English branch from here on passes its own text field as localizedText and
            // textEnglish as defaultText. Only the field differs between branches, so a new
            // language follows this same shape.
            Portuguese ->
                createLocalization(
                    code = code,
                    localizedText = randomLocalization.textPortuguese,
                    defaultText = randomLocalization.textEnglish,
                    param1 = param1,
                    param2 = param2,
                    param3 = param3,
                    param4 = param4,
                    param5 = param5
                )

            Spanish ->
                createLocalization(
                    code = code,
                    localizedText = randomLocalization.textSpanish,
                    defaultText = randomLocalization.textEnglish,
                    param1 = param1,
                    param2 = param2,
                    param3 = param3,
                    param4 = param4,
                    param5 = param5
                )

            French ->
                createLocalization(
                    code = code,
                    localizedText =
                        randomLocalization.textFrench,
                    defaultText = randomLocalization.textEnglish,
                    param1 = param1,
                    param2 = param2,
                    param3 = param3,
                    param4 = param4,
                    param5 = param5
                )

            // Substitution works on the raw string, so the parameters land wherever this text
            // places {1} to {5}, whatever its script direction.
            Arabic ->
                createLocalization(
                    code = code,
                    localizedText = randomLocalization.textArabic,
                    defaultText = randomLocalization.textEnglish,
                    param1 = param1,
                    param2 = param2,
                    param3 = param3,
                    param4 = param4,
                    param5 = param5
                )

            Chinese ->
                createLocalization(
                    code = code,
                    localizedText =
                        randomLocalization.textChinese,
                    defaultText = randomLocalization.textEnglish,
                    param1 = param1,
                    param2 = param2,
                    param3 = param3,
                    param4 = param4,
                    param5 = param5
                )

            German ->
                createLocalization(
                    code = code,
                    localizedText =
                        randomLocalization.textGerman,
                    defaultText = randomLocalization.textEnglish,
                    param1 = param1,
                    param2 = param2,
                    param3 = param3,
                    param4 = param4,
                    param5 = param5
                )

            Hindi ->
                createLocalization(
                    code = code,
                    localizedText =
                        randomLocalization.textHindi,
                    defaultText = randomLocalization.textEnglish,
                    param1 = param1,
                    param2 = param2,
                    param3 = param3,
                    param4 = param4,
                    param5 = param5
                )


            Indonesian ->
                createLocalization(
                    code = code,
                    localizedText =
                        randomLocalization.textIndonesian,
                    defaultText = randomLocalization.textEnglish,
                    param1 = param1,
                    param2 = param2,
                    param3 = param3,
                    param4 = param4,
                    param5 = param5
                )


            Italian ->
                createLocalization(
                    code = code,
                    localizedText =
                        randomLocalization.textItalian,
                    defaultText = randomLocalization.textEnglish,
                    param1 = param1,
                    param2 = param2,
                    param3 = param3,
                    param4 = param4,
                    param5 = param5
                )


            Japanese ->
                createLocalization(
                    code = code,
                    localizedText =
                        randomLocalization.textJapanese,
                    defaultText = randomLocalization.textEnglish,
                    param1 = param1,
                    param2 = param2,
                    param3 = param3,
                    param4 = param4,
                    param5 = param5
                )


            Korean ->
                createLocalization(
                    code = code,
                    localizedText =
                        randomLocalization.textKorean,
                    defaultText = randomLocalization.textEnglish,
                    param1 = param1,
                    param2 = param2,
                    param3 = param3,
                    param4 = param4,
                    param5 = param5
                )


            Polish ->
                createLocalization(
                    code = code,
                    localizedText =
                        randomLocalization.textPolish,
                    defaultText = randomLocalization.textEnglish,
                    param1 = param1,
                    param2 = param2,
                    param3 = param3,
                    param4 = param4,
                    param5 = param5
                )


            Russian ->
                createLocalization(
                    code = code,
                    localizedText =
                        randomLocalization.textRussian,
                    defaultText = randomLocalization.textEnglish,
                    param1 = param1,
                    param2 = param2,
                    param3 = param3,
                    param4 = param4,
                    param5 = param5
                )


            Thai ->
                createLocalization(
                    code = code,
                    localizedText =
                        randomLocalization.textThai,
                    defaultText = randomLocalization.textEnglish,
                    param1 = param1,
                    param2 = param2,
                    param3 = param3,
                    param4 = param4,
                    param5 = param5
                )


            Turkish ->
                createLocalization(
                    code = code,
                    localizedText =
                        randomLocalization.textTurkish,
                    defaultText = randomLocalization.textEnglish,
                    param1 = param1,
                    param2 = param2,
                    param3 = param3,
                    param4 = param4,
                    param5 = param5
                )


            Ukrainian ->
                createLocalization(
                    code = code,
                    localizedText =
                        randomLocalization.textUkrainian,
                    defaultText = randomLocalization.textEnglish,
                    param1 = param1,
                    param2 = param2,
                    param3 = param3,
                    param4 = param4,
                    param5 = param5
                )


            // For example, with textVietnamese empty, textEnglish "Level {1}" and param1 "4", the
            // result is Default carrying "Level 4"; a non-empty textVietnamese gives Translated
            // instead.
            Vietnamese ->
                createLocalization(
                    code = code,
                    localizedText =
                        randomLocalization.textVietnamese,
                    defaultText = randomLocalization.textEnglish,
                    param1 = param1,
                    param2 = param2,
                    param3 = param3,
                    param4 = param4,
                    param5 = param5
                )
        }
    }
}
