package pellevan.saykit

/**
 * A game message looked up by its code: the text in the player's language ([Translated]), the
 * English text where that language has none ([Default]), or no message with that code ([NotFound]).
 */
sealed class SayKitLocalization(val code: String) {
    class Translated(code: String, val text: String) : SayKitLocalization(code)

    /**
     * Default has the English text, so callers can tell a fallback from a translation.
     */
    class Default(code: String, val text: String) : SayKitLocalization(code)

    class NotFound(code: String) : SayKitLocalization(code)
}
