package pellevan.saykit.ads

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import pellevan.saykit.R

/**
 * SayKit's own consent popup (layout sk_consent_unity) on the game's activity. The accept button
 * ticks or clears the box; OK closes the popup with the box's state as the user's choice. Must be
 * called on the main thread.
 */
class ConsentLauncher {
    /** [gameId], [termsUrl] and [vendorUrl] have no place in this layout; the privacy link requests [policyUrl]. */
    fun launch(
        activity: Activity,
        label: String,
        gameId: String,
        policyUrl: String,
        termsUrl: String?,
        vendorUrl: String?,
        onChoice: (Boolean) -> Unit,
        onResult: () -> Unit,
    ) {
        // Inflated with no parent, so the view has no layout params yet.
        val view = LayoutInflater.from(activity).inflate(R.layout.sk_consent_unity, null)
        val dialog = Dialog(activity, R.style.sk_consent_unity)
        // The user must choose: back and outside taps do not close the popup.
        dialog.setCancelable(false)
        // Must precede the cast below: setContentView puts the view in the dialog's frame and
        // gives it FrameLayout params.
        dialog.setContentView(view)
        (view.layoutParams as FrameLayout.LayoutParams).apply {
            gravity = Gravity.CENTER
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            // Screen width, capped by the dimen: a 1080 px screen with a 900 px cap gives 900.
            width = minOf(activity.resources.displayMetrics.widthPixels, activity.resources.getDimensionPixelSize(R.dimen.sk_consent_unity_width_max))
        }

        // With !!, a layout missing any of these ids fails with a NullPointerException.
        view.findViewById<TextView>(R.id.sk_consent_title)!!.text = label
        view.findViewById<TextView>(R.id.sk_consent_description)!!.text =
            "$label and its ad partners use data from this device to show you personalised ads. " +
                "Tick the box to allow it, then press OK."
        view.findViewById<TextView>(R.id.sk_consent_privacy)!!.setOnClickListener { GdprClickHandler(policyUrl)() }

        // Starts unticked: OK without touching the box means no consent.
        var accepted = false
        val icon = view.findViewById<ImageView>(R.id.sk_consent_icon_accept)!!
        val toggle = {
            accepted = !accepted
            icon.setImageResource(if (accepted) R.drawable.sk_consent_unity_check_on else R.drawable.sk_consent_unity_check_off)
        }
        icon.setOnClickListener { toggle() }
        // The accept label only toggles the box, like the icon; it never accepts by itself.
        view.findViewById<TextView>(R.id.sk_consent_button_accept)!!.setOnClickListener { toggle() }
        view.findViewById<TextView>(R.id.sk_consent_button_ok)!!.setOnClickListener {
            // Closes first, then reports: onChoice always runs before onResult.
            dialog.dismiss()
            onChoice(accepted)
            onResult()
        }
        dialog.show()
    }
}
