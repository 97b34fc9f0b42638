/*
 * Tests SayKit's message lookup. Setup fixes the device locale to France, makes a bridge activity
 * Unity's current activity, and loads a remote config holding two game messages. The helpers call
 * SayKit.getLocalization and turn its result into one string that starts with the variant's name,
 * so a single assertion checks both the variant and its text.
 */
package pellevan.saykit.ads

import com.unity3d.player.UnityPlayer
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pellevan.bridge.unity.SayKitBridgeActivity
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitLanguage
import pellevan.saykit.SayKitLocalization

@RunWith(RobolectricTestRunner::class)
class LocalizationTest {
    @Before
    fun start() {
        // The device language picks the first lookup: with France, "level" resolves to its text_fr
        // entry.
        Locale.setDefault(Locale.FRANCE)
        UnityPlayer.currentActivity = Robolectric.buildActivity(SayKitBridgeActivity::class.java).setup().get()
        RemoteConfigManager.config = RemoteConfig().apply {
            ConfigSerializer.deserializeInto(this, """{"game_messages": [
                {"code": "level", "text_en": "Level {1}", "text_fr": "Niveau {1}", "text_de": ""},
                {"code": "swap", "text_en": "{1} and {2}, {3}"}]}""")
        }
    }

    private fun text(code: String, vararg params: String?): SayKitLocalization {
        // Pads the params with nulls up to the five that getLocalization takes. One param gives
        // [param, null, null, null, null]; more than five makes the size negative, and List then
        // throws.
        val p = params.toList() + List(5 - params.size) { null }
        return SayKit.getLocalization(code, p[0], p[1], p[2], p[3], p[4])
    }

    /**
     * The when covers all three variants. NotFound has no text, so its code is shown instead.
     */
    private fun SayKitLocalization.text() = when (this) {
        is SayKitLocalization.Translated -> "Translated $text"
        is SayKitLocalization.Default -> "Default $text"
        is SayKitLocalization.NotFound -> "NotFound $code"
    }

    @Test
    fun messagesComeInTheDevicesLanguageUntilTheGameSetsOneWithEnglishAndNotFoundAsFallbacks() {
        assertEquals("Translated Niveau 3", text("level", "3").text())
        SayKit.setLanguage("de")
        // "level" has an empty text_de, and the test expects the English text, reported as
        // Default.
        assertEquals("Default Level 3", text("level", "3").text())
        assertEquals("NotFound bonus", text("bonus").text())
        // The app-update popup's texts keep their placeholders.
        assertEquals("Level {1}", LocalizationText.getText(ServiceLocator.localization.value, "level"))
        SayKit.setLanguage("en")
        assertEquals("Translated Level 3", text("level", "3").text())
        // Setting "en" also stores the language as SayKitLanguage.English.
        assertEquals(SayKitLanguage.English, ServiceLocator.storage.value.language)
    }

    @Test
    fun placeholdersAreReplacedInOrderAndANullParamLeavesItsOwn() {
        // {1} gives "{3}", which the third param then replaces; {2} stays without its param.
        assertEquals("x and {2}, x", text("swap", "{3}", null, "x").text().substringAfter(' '))
    }
}
