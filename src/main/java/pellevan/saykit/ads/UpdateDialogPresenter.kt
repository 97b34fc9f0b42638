/*
 * Each loop pass waits for an Activity, builds and shows the dialog there, then suspends until the
 * holder's current Activity becomes null. The next pass dismisses the old dialog and rebuilds it
 * on the new Activity. Button taps go to the clicks flow. The loop never returns, so only
 * cancelling the caller's coroutine stops it.
 */
package pellevan.saykit.ads

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import java.lang.ref.WeakReference
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import pellevan.saykit.R

/**
 * Shows the non-cancelable app update dialog on the current Activity and
 * recreates it in a loop: the previous dialog is dismissed before the next
 * one is shown on the awaited Activity.
 */
class UpdateDialogPresenter : UpdateDialogHost {
    /**
     * With no replay, one spare slot and DROP_OLDEST, tryEmit from the listener never fails. An
     * uncollected tap is replaced by a newer one.
     */
    override val clicks = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * The reference is weak, so the presenter does not hold a dialog, or its Activity, in memory
     * on its own.
     */
    private var dialogRef: WeakReference<Dialog>? = null

    private fun createDialog(
        activity: Activity,
        title: String,
        description: String,
        buttonText: String,
    ): Dialog {
        val view: View = LayoutInflater.from(activity).inflate(R.layout.sk_app_update, null)

        val themeId = R.style.sk_app_update
        val widthMaxId = R.dimen.sk_app_update_width_max

        val dialog = Dialog(activity, themeId).apply {
            val win = window!!
            @Suppress("DEPRECATION")
            win.decorView.systemUiVisibility = win.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            WindowCutoutUtil.applyCutoutMode(win)

            setCancelable(false)
            setContentView(view)

            val layoutParams = view.layoutParams as FrameLayout.LayoutParams
            layoutParams.gravity = Gravity.CENTER
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            val maxWidth = activity.resources.getDimensionPixelSize(widthMaxId)
            // The width is the screen width capped by the max dimension; for example, a 1080 px
            // screen with a 900 px cap gives 900.
            layoutParams.width = minOf(activity.resources.displayMetrics.widthPixels, maxWidth)
        }

        view.findViewById<TextView>(R.id.sk_app_update_button)!!.apply {
            this.text = buttonText
            setOnClickListener { clicks.tryEmit(Unit) }
        }
        view.findViewById<TextView>(R.id.sk_app_update_description)!!.text = description
        view.findViewById<TextView>(R.id.sk_app_update_title)!!.text = title

        return dialog
    }

    override suspend fun showUpdateDialog(title: String, description: String, buttonText: String) {
        while (true) {
            // The reference is cleared first. A dialog that was already collected, or that throws
            // on dismiss, is skipped.
            dialogRef?.let { ref ->
                dialogRef = null
                ref.get()?.let { dialog ->
                    try {
                        dialog.dismiss()
                    } catch (ignored: Throwable) {
                        // Dismiss failures are ignored.
                    }
                }
            }

            val activity = ActivityHolder.awaitActivity()
            val dialog = createDialog(activity, title, description, buttonText)
            dialogRef = WeakReference(dialog)
            dialog.show()
            // Waits until the holder reports no current Activity, which starts the next pass.
            ActivityHolder.current.first { it == null }
        }
    }
}
