package pellevan.saykit.ads

import android.app.Dialog
import android.os.Looper
import android.widget.ProgressBar
import com.unity3d.player.UnityPlayer
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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
        await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog.window!!.decorView.findViewByType())
        SayKit.hideLoader()
        await { !dialog.isShowing }
        assertFalse(dialog.isShowing)
    }
}

private fun android.view.View.findViewByType(): ProgressBar? = when (this) {
    is ProgressBar -> this
    is android.view.ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findViewByType() }
    else -> null
}
