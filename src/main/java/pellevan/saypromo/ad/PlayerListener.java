/*
 * Forwards ExoPlayer events from a video view to that view's VideoPlayerCallback. Reaching the end
 * calls onComplete, becoming ready calls onReady with the duration, and playback errors become
 * SayPromoThrowable.Video errors. Events are dropped while the view has no callback.
 */
package pellevan.saypromo.ad;

import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import pellevan.saypromo.SayPromoThrowable;
import pellevan.saypromo.widget.SayPromoVideoPlayerView;

public final class PlayerListener implements Player.Listener {
    public final BaseVideoPlayerView view;

    public PlayerListener(SayPromoVideoPlayerView view) {
        this.view = view;
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        VideoPlayerCallback listener = view.listener;
        if (listener == null) {
            return;
        }

        // Idle and buffering are ignored.
        if (playbackState != Player.STATE_ENDED) {
            if (playbackState == Player.STATE_READY) {
                Player player = view.player;
                if (player == null) {
                    return;
                }

                // Reports the player's duration with a fixed 0 as the second argument. If the
                // view's player was already cleared, nothing is sent.
                listener.onReady(player.getDuration(), 0L);
                return;
            }
            return;
        }

        listener.onComplete();
    }

    @Override
    public final void onPlayerError(PlaybackException error) {
        VideoPlayerCallback listener = view.listener;
        if (listener == null) {
            return;
        }

        // The message joins the error code name and the error message into one string for the
        // callback.
        SayPromoThrowable.Video videoException = new SayPromoThrowable.Video(
                "[VideoPlayerView][onPlayerError] error=" + error.getErrorCodeName() + ", message=" + error.getMessage()
        );
        listener.onError(videoException);
    }
}
