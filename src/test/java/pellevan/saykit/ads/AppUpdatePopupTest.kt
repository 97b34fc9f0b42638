/*
 * Drives the app-update popup end to end under Robolectric. A remote config turns the popup on and
 * supplies two of its three texts, then a coroutine on the app scope reports the update. The test
 * then checks the shown dialog's texts, where its button sends the user with and without a store
 * app, and the popup's return on a new activity. Each step waits through await, because the popup
 * is built and shown by work that runs off the test's thread and posts to the main looper.
 */
package pellevan.saykit.ads

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pellevan.bridge.unity.SayKitBridgeActivity
import pellevan.saykit.R

@RunWith(RobolectricTestRunner::class)
class AppUpdatePopupTest {
    /**
     * Polls condition for up to ten seconds. Between checks it runs the main looper's queued tasks
     * so posted UI work can finish, and sleeps 10 ms so background coroutines can progress. Past
     * the deadline, check throws IllegalStateException "timed out", which fails the test.
     */
    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /**
     * The !! makes a missing view fail with a NullPointerException rather than a text mismatch.
     */
    private fun Dialog.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

    @Test
    fun anAppUpdateShowsThePopupThatTheConfigAsksForAndItsButtonOpensTheStore() {
        val game = Robolectric.buildActivity(SayKitBridgeActivity::class.java).setup()
        // The popup follows whatever activity is stored here, as the end of the test shows by
        // swapping it, so it is set before the update is reported.
        UnityPlayer.currentActivity = game.get()
        RemoteConfigManager.config = RemoteConfig().apply {
            // show_app_update_popup 1 switches the popup on. Of the three message codes the dialog
            // uses, only the title and the button get English text.
            ConfigSerializer.deserializeInto(this, """{"runtime": {"show_app_update_popup": 1}, "game_messages": [
                {"code": "sk_app_update_title", "text_en": "New version"},
                {"code": "sk_app_update_button", "text_en": "Update"}]}""")
        }
        // onAppUpdated suspends, so it runs on the app scope instead of blocking the test thread
        // that must idle the looper.
        ServiceLocator.appScope.value.launch { AppUpdateHandler.onAppUpdated() }
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val popup = ShadowDialog.getLatestDialog()
        assertEquals("New version", popup.text(R.id.sk_app_update_title))
        // A message that the config lacks shows its code.
        assertEquals("sk_app_update_description", popup.text(R.id.sk_app_update_description))
        assertEquals("Update", popup.text(R.id.sk_app_update_button))

        val app = shadowOf(game.get().application)
        val packageName = game.get().packageName
        popup.findViewById<TextView>(R.id.sk_app_update_button)!!.performClick()
        // Robolectric does not check intent resolution yet, so the market: intent counts as
        // started although no store app is installed. nextStartedActivity below consumes it, so
        // the next wait starts from an empty queue.
        await { app.peekNextStartedActivity() != null }
        assertEquals(Uri.parse("market://details?id=$packageName"), app.nextStartedActivity.data)

        // Without the store app, the store's web page opens.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        // Only the web intent gets a resolver. With checkActivities(true), the unresolvable
        // market: intent cannot start, and the popup is expected to fall back to the web page.
        shadowOf(game.get().packageManager).addResolveInfoForIntent(
            web, ResolveInfo().also { it.activityInfo = ActivityInfo().also { info -> info.packageName = "browser"; info.name = "Browser" } })
        app.checkActivities(true)
        popup.findViewById<TextView>(R.id.sk_app_update_button)!!.performClick()
        await { app.peekNextStartedActivity() != null }
        assertEquals(web.data, app.nextStartedActivity.data)

        // The popup cannot be dismissed: it goes with the game's activity and comes back on the next.
        game.pause().stop().destroy()
        await { !popup.isShowing }
        UnityPlayer.currentActivity = Robolectric.buildActivity(SayKitBridgeActivity::class.java).setup().get()
        // getLatestDialog keeps returning the old popup until a new one is created, so the wait
        // requires a different instance that is showing.
        await { ShadowDialog.getLatestDialog() !== popup && ShadowDialog.getLatestDialog().isShowing }
        assertNotSame(popup, ShadowDialog.getLatestDialog())
        assertFalse(popup.isShowing)
    }
}
