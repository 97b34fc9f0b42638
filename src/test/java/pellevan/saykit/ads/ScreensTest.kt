/*
 * Tests three game-facing screens on a bridge activity set as Unity's current activity: the loader
 * dialog, the Play in-app review, and the subscriptions page. await idles the main looper until
 * its condition holds and throws after 10 seconds. findViewByType finds the loader's ProgressBar
 * in the dialog's view tree.
 */
package pellevan.saykit.ads

import android.app.Dialog
import android.net.Uri
import android.os.Looper
import android.widget.ProgressBar
import com.google.android.play.core.review.testing.FakeReviewManager
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pellevan.bridge.unity.SayKitBridgeActivity
import pellevan.saykit.SayKit

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val activity = Robolectric.buildActivity(SayKitBridgeActivity::class.java).setup().get()

    @Before
    fun start() {
        UnityPlayer.currentActivity = activity
    }

    /** Lets the main looper run until [condition] holds. */
    private fun await(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theGameShowsAndHidesTheLoader() {
        SayKit.showLoader()
        // The loader dialog appears only after main-looper work runs, hence the await.
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog.window!!.decorView.findViewByType())
        SayKit.hideLoader()
        await { !dialog.isShowing }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun theRateAppPopupIsPlaysReviewShownOnce() {
        // Play's FakeReviewManager completes the review flow without any UI.
        ServiceLocator.rateApp.value.manager = FakeReviewManager(activity)
        SayKit.showRateAppPopup()
        // A shown review is recorded in storage as isRateAppShown.
        await { ServiceLocator.storage.value.isRateAppShown }
        // Shown once: a later call asks Play for nothing.
        ServiceLocator.rateApp.value.manager = FakeReviewManager(activity)
        // With that flag stored, show() returns false even with a fresh manager.
        assertFalse(runBlocking { ServiceLocator.rateApp.value.show() })
    }

    @Test
    fun theSubscriptionsPageOpensOnGooglePlayForTheApp() {
        SayKit.openSubscriptions("premium")
        await { shadowOf(activity).peekNextStartedActivity() != null }
        // The page carries the app's package and the sku the game passed.
        val page = "https://play.google.com/store/account/subscriptions?package=${activity.packageName}&sku=premium"
        assertEquals(Uri.parse(page), shadowOf(activity).nextStartedActivity.data)
    }
}

/**
 * Searches depth-first and returns the first ProgressBar found, or null when there is none; an
 * empty ViewGroup yields null.
 */
private fun android.view.View.findViewByType(): ProgressBar? = when (this) {
    is ProgressBar -> this
    is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findViewByType() }
    else -> null
}
