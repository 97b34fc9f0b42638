package pellevan.saypromo.widget

import android.content.Context
import android.util.AttributeSet
import pellevan.saypromo.ad.BaseVideoPlayerView
import pellevan.saypromo.ad.PlayableWebView
import pellevan.saypromo.ad.WebPlayerCallback

/** The ad screen's video (sp_video_player), played by ExoPlayer. */
class SayPromoVideoPlayerView : BaseVideoPlayerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
}

/** The ad screen's playable page (sp_web_player); the page's calls go to [listener]. */
class SayPromoWebPlayerView : PlayableWebView {
    var listener: WebPlayerCallback? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)

    // The page sees itself visible while the view is on the screen.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Set after super, so updateVisibility sees the view attached.
        attached = true
        if (loaded) updateVisibility()
    }

    override fun onDetachedFromWindow() {
        // Cleared, and a loaded page told, before super detaches the view.
        attached = false
        if (loaded) updateVisibility()
        super.onDetachedFromWindow()
    }
}
