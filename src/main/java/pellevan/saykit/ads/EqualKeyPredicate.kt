/*
 * Tests whether a LocalizedTexts has the same code as the stored key.
 */
package pellevan.saykit.ads

class EqualKeyPredicate(
    private val key: LocalizedTexts,
) : Function1<LocalizedTexts, Boolean> {

    override fun invoke(localized: LocalizedTexts): Boolean {
        return localized.code == key.code
    }
}
