/*
 * Shows a full-screen, non-cancelable loading dialog over the held activity, replacing any earlier
 * one, and keeps only a weak reference to it.
 */
package pellevan.saykit.ads

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View

import java.lang.ref.WeakReference

import pellevan.saykit.R

class LoaderDialog : ConfigMarker {
    var dialogReference: WeakReference<Dialog>? = null

    fun show() {
        // The previous dialog is dismissed before a new one is built, so at most one loader from
        // this instance stays on screen.
        dialogReference?.also {
            dialogReference = null
            it.get()?.dismiss()
        }
        // Throws IllegalArgumentException when no activity is held.
        val activity = requireNotNull(ActivityHolder.activity) { "Activity is null" }
        val view = LayoutInflater.from(activity).inflate(R.layout.sk_loader, null)
        val dialog = Dialog(activity, R.style.sk_loader)
        dialogReference = WeakReference(dialog)
        // Lets the dialog's content lay out under the status and navigation bars.
        dialog.window!!.decorView.apply {
            systemUiVisibility = systemUiVisibility or
                (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        }
        dialog.setCancelable(false)
        dialog.setContentView(view)
        dialog.show()
    }
}
