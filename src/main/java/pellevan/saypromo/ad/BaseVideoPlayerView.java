/*
 * Abstract TextureView that plays a local video file through ExoPlayer and reports taps and
 * playback events to a VideoPlayerCallback. preparePlayer releases any earlier player, then builds
 * a new one bound to this view and queues the file. A PlayerListener on the player forwards state
 * changes to the callback. onTouchEvent records where the view was pressed, and the click listener
 * set in both constructors passes that position on. videoWidth and videoHeight must be positive
 * before measuring, or the view measures to zero.
 */
package pellevan.saypromo.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.NoWhenBranchMatchedException;

import pellevan.saypromo.widget.SayPromoVideoPlayerView;

public abstract class BaseVideoPlayerView extends TextureView {
    public int videoWidth;
    public int videoHeight;
    public float touchX;
    public float touchY;
    public VideoPlayerCallback listener;
    public ExoPlayer player;
    /**
     * The cast requires every concrete subclass to be a SayPromoVideoPlayerView; otherwise
     * construction throws ClassCastException.
     */
    public final PlayerListener playerListener = new PlayerListener((SayPromoVideoPlayerView) this);

    public BaseVideoPlayerView(Context context) {
        super(context);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BaseVideoPlayerView.dispatchClick(BaseVideoPlayerView.this, view);
            }
        });
    }

    public BaseVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BaseVideoPlayerView.dispatchClick(BaseVideoPlayerView.this, view);
            }
        });
    }

    public static final void dispatchClick(BaseVideoPlayerView videoView, View it) {
        VideoPlayerCallback listener = videoView.listener;
        if (listener == null) {
            return;
        }

        listener.onClick(videoView.touchX, videoView.touchY);
    }

    public final void preparePlayer(FileSource videoPathSource) {
        ExoPlayer activePlayer = this.player;
        if (activePlayer != null) {
            // The field is cleared first. The old player is then unhooked from the listener and
            // the texture before release, so its events no longer reach the callback.
            this.player = null;

            if (activePlayer.isPlaying()) {
                activePlayer.stop();
            }

            activePlayer.removeListener(playerListener);
            activePlayer.setVideoTextureView(null);
            activePlayer.release();
        }

        ExoPlayer newExoPlayer = new ExoPlayer.Builder(getContext()).build();

        this.player = newExoPlayer;
        newExoPlayer.addListener(playerListener);
        newExoPlayer.setVideoTextureView(this);

        // Only FileSourceImpl is handled; any other FileSource throws
        // NoWhenBranchMatchedException.
        if (!(videoPathSource instanceof FileSourceImpl)) {
            throw new NoWhenBranchMatchedException();
        }

        String uriString = ((FileSourceImpl) videoPathSource).file.getAbsolutePath();

        MediaItem mediaItem = MediaItem.fromUri(uriString);
        newExoPlayer.addMediaItem(mediaItem);
        newExoPlayer.prepare();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int intrinsicVideoHeight = videoHeight;
        int intrinsicVideoWidth = videoWidth;

        if (intrinsicVideoHeight > 0 && intrinsicVideoWidth > 0) {
            int maxAllowedHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            int maxAllowedWidth = View.MeasureSpec.getSize(widthMeasureSpec);

            // Cross-multiplying compares aspect ratios without division. For example, a 1920x1080
            // video in a 1000x1000 space gives 1920000 against 1080000, so the width stays 1000
            // and the height becomes 1080000 / 1920 = 562.
            int scaledWidth = intrinsicVideoWidth * maxAllowedHeight;
            int scaledHeight = intrinsicVideoHeight * maxAllowedWidth;

            // fit the video inside the available space, keeping its aspect ratio
            if (scaledWidth < scaledHeight) {
                setMeasuredDimension(scaledWidth / intrinsicVideoHeight, maxAllowedHeight);
            } else if (scaledWidth > scaledHeight) {
                setMeasuredDimension(maxAllowedWidth, scaledHeight / intrinsicVideoWidth);
            } else {
                setMeasuredDimension(maxAllowedWidth, maxAllowedHeight);
            }
        } else {
            setMeasuredDimension(0, 0);
        }
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Only ACTION_DOWN updates the stored position, as a fraction of the view size; x 540
            // in a 1080-wide view gives 0.5. dispatchClick later passes these values.
            touchX = event.getX() / getWidth();
            touchY = event.getY() / getHeight();
        }

        return super.onTouchEvent(event);
    }
}
