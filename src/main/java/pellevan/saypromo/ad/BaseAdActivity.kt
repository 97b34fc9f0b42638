package pellevan.saypromo.ad

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import pellevan.saypromo.R
import pellevan.saypromo.SayPromoAdShowError
import pellevan.saypromo.SayPromoThrowable
import pellevan.saypromo.activity.SayPromoStoreActivity
import pellevan.saypromo.onCompleted
import pellevan.saypromo.onHidden
import pellevan.saypromo.sayPromoContainer
import pellevan.saypromo.widget.SayPromoVideoPlayerView
import pellevan.saypromo.widget.SayPromoWebPlayerView

/**
 * The ad screen (layout sp_ad) that the promo presenter opens for the ad that the player loader
 * holds. It plays the video (then the ad's page, if it has one) or shows the page alone. It reports
 * the display each time it opens, a click once (each click opens the store), the page's events,
 * the ad watched to its end (the page's own close, or the video's end) and the close; a player's
 * failure ends the show as a show error.
 */
class BaseAdActivity : Activity() {
    private lateinit var config: AdLoadConfig
    private lateinit var session: DefaultAdSession
    private lateinit var video: SayPromoVideoPlayerView
    private lateinit var web: SayPromoWebPlayerView
    private lateinit var close: View
    private lateinit var timer: TextView
    private var completed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Gone once the ad was hidden (a screen made anew after that has nothing to show).
        config = sayPromoContainer(this).getPlayerLoader().currentRequest ?: return finish()
        session = config.session as DefaultAdSession
        setContentView(R.layout.sp_ad)
        video = findViewById<SayPromoVideoPlayerView>(R.id.sp_video_player)!!
        web = findViewById<SayPromoWebPlayerView>(R.id.sp_web_player)!!
        close = findViewById<View>(R.id.sp_close)!!
        timer = findViewById<TextView>(R.id.sp_timer)!!
        // Taps on the close area do nothing until the close button is shown.
        findViewById<View>(R.id.sp_close_area)!!.setOnClickListener { if (close.visibility == View.VISIBLE) hide() }
        when (val content = config.content) {
            is PreparedInlineBundle -> play(content.video)
            is PreparedVideoOnly -> play(content.video)
            is PreparedOpenUrl -> showPage()
        }
        // Runs on every onCreate, so a screen that is made anew reports another impression.
        session.onDisplayed()
    }

    private fun play(metadata: VideoMetadata) {
        video.visibility = View.VISIBLE
        findViewById<View>(R.id.sp_progress)!!.visibility = View.VISIBLE
        video.listener = object : VideoPlayerCallback {
            override fun onClick(x: Float, y: Float) = click(x, y, "video")
            override fun onError(error: SayPromoThrowable) = fail(error)

            override fun onReady(duration: Long, position: Long) {
                findViewById<View>(R.id.sp_progress)!!.visibility = View.GONE
                // The view is sized from the decoded video's own width and height once the player
                // knows them.
                video.player?.videoFormat?.let { video.videoWidth = it.width; video.videoHeight = it.height; video.requestLayout() }
                timer.visibility = View.VISIBLE
                timer.removeCallbacks(countdown)
                // Any countdown still posted is removed first, so a second onReady does not start
                // a second loop.
                countdown.run()
            }

            override fun onComplete() {
                timer.removeCallbacks(countdown)
                timer.visibility = View.GONE
                complete()
                // The page follows the video only for an inline bundle with a stored page.
                // Otherwise the video's end makes the ad closable.
                if (config.content is PreparedInlineBundle && config.cacheFile != null) {
                    video.visibility = View.GONE
                    showPage()
                } else {
                    close.visibility = View.VISIBLE
                }
            }
        }
        video.preparePlayer(metadata.source)
    }

    /** The seconds left of the video, each quarter of a second. */
    private val countdown: Runnable = Runnable {
        val player = video.player ?: return@Runnable
        // Rounds up to whole seconds: 2,500 ms left shows 3, and 1 ms shows 1. Values below zero,
        // with the position past the duration, show 0.
        timer.text = ((player.duration - player.currentPosition + 999) / 1000).coerceAtLeast(0).toString()
        // Stops when the player is gone or the callbacks are removed on completion or destroy.
        timer.postDelayed(countdown, 250)
    }

    private fun showPage() {
        web.visibility = View.VISIBLE
        close.visibility = View.VISIBLE
        // A page failure ends the show the same way a video failure does.
        web.errorListener = ErrorListener { fail(it) }
        web.listener = object : WebPlayerCallback {
            override fun onClick(x: Float, y: Float) = click(x, y, "page")
            // A missing extra is sent as an empty string.
            override fun onEvent(event: String, extra: String?) = session.onEvent(event, extra.orEmpty())
            override fun onOpenUrl(url: String) { sayPromoContainer(this@BaseAdActivity).getLinkOpener().open(this@BaseAdActivity, url) }

            override fun onClose() {
                complete()
                hide()
            }
        }
        web.loadHtml(FileSourceImpl(config.cacheFile))
    }

    /** The session reports the first click; each click opens the ad's store page (with its image), else the store. */
    private fun click(x: Float, y: Float, place: String) {
        session.onClick(x, y, place)
        // Only a Displayed ad opens the store. After a show error the state is Destroyed, so the
        // click is only logged.
        val ad = (session.state as? DisplayedState)?.result ?: return
        val storeId = ad.storeId ?: return
        val image = ad.storeImage
        // StoreActivityLauncher picks the store activity that matches this screen's orientation.
        if (image != null) startActivity(StoreActivityLauncher.createStoreIntent(this, image).putExtra(SayPromoStoreActivity.EXTRA_STORE_ID, storeId))
        else sayPromoContainer(this).getLinkOpener().openStore(this, storeId)
    }

    private fun complete() {
        // Both the video's end and the page's own close call this. The flag keeps it to one report
        // per screen.
        if (completed) return
        completed = true
        session.onCompleted()
    }

    private fun hide() {
        session.onHidden()
        finish()
    }

    private fun fail(error: SayPromoThrowable) {
        // With the ad no longer Displayed, there is nothing to report; the screen just closes.
        val state = session.state as? DisplayedState ?: return finish()
        session.onShowError(state.result, state.adInfo, state.dispatcher, SayPromoAdShowError(error.toMessage()))
        finish()
    }

    // Back closes the ad only once it can be closed, as the close button does.
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        if (close.visibility == View.VISIBLE) hide()
    }

    override fun onResume() {
        super.onResume()
        // Resumes playback after the user returns to the screen.
        if (::video.isInitialized) video.player?.play()
    }

    override fun onPause() {
        // Pauses before super so the video stops while the screen is hidden.
        if (::video.isInitialized) video.player?.pause()
        super.onPause()
    }

    override fun onDestroy() {
        if (::video.isInitialized) {
            // The countdown is removed before the player is released, so a queued tick finds a
            // null player and stops.
            timer.removeCallbacks(countdown)
            video.player?.release()
            video.player = null
        }
        super.onDestroy()
    }
}
