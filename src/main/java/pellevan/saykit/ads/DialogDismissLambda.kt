/*
 * Dismisses the loader's dialog, if one is still referenced, through the LoaderDialog the
 * controller holds as its config marker.
 */
package pellevan.saykit.ads

import android.app.Dialog

internal fun dialogDismissLambda(loaderController: LoaderController) {
    // The config marker must be a LoaderDialog, or this cast throws.
    val holder = loaderController.configMarker as LoaderDialog
    val reference = holder.dialogReference
    if (reference != null) {
        // Cleared before dismissing, so a second call finds null and does nothing.
        holder.dialogReference = null
        val dialog: Dialog? = reference.get()
        dialog?.dismiss()
    }
}
