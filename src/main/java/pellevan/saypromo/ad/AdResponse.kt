package pellevan.saypromo.ad

import java.io.File
import okhttp3.HttpUrl

/**
 * The ad server's answer for one ad: its id ([ad]), its tracking URLs and its creatives, a video
 * ([videoUrl]), a page ([url]) or both. Once the creatives are stored, [content] and
 * [fileMetadata] (the stored page) tell the player loader what to show.
 */
class AdResponse(
    val ad: String,
    val clickUrl: HttpUrl,
    val impressionUrl: HttpUrl,
    val eventUrl: HttpUrl,
    val errorUrl: HttpUrl,
    val loadedUrl: HttpUrl,
    @JvmField val videoUrl: HttpUrl?,
    @JvmField val url: HttpUrl?,
    /** The promoted app's id in the store, and the image of its store page (none: the click opens the store). */
    @JvmField val storeId: String? = null,
    @JvmField val storeImageUrl: HttpUrl? = null,
) {
    /**
     * Volatile because these are set on the loader's thread and read later on the main thread by
     * the player loader and the ad screen.
     */
    @JvmField @Volatile var storeImage: File? = null
    @JvmField @Volatile var content: AdContent? = null
    @JvmField @Volatile var fileMetadata: FileMetadata? = null
    // What the ad screen is set up with and reports to: part of the show, none at the load.
    @JvmField var settings: AdSettings? = null
    @JvmField var sink: EventSink? = null
}

/** A stored ad's content: a video with a page, a page alone, or a video alone. */
sealed class AdContent

/**
 * Video first, then the page in fileMetadata.
 */
class InlineBundleContent(@JvmField val info: AdInfo, @JvmField val videoResources: VideoResources) : AdContent()

/**
 * Page only; there is no video to play.
 */
class OpenUrlContent(@JvmField val info: AdInfo) : AdContent()

/**
 * Video only; the close button appears when it ends.
 */
class VideoOnlyContent(@JvmField val videoResources: VideoResources) : AdContent()

/** A stored video and how it plays (its setup, visibility, tracking and retry: none yet at the load). */
class VideoResources(
    @JvmField val videoFile: File,
    @JvmField val setupConfig: SetupConfig? = null,
    @JvmField val visibilityPolicy: VisibilityPolicy? = null,
    @JvmField val trackingConfig: TrackingConfig? = null,
    @JvmField val retryPolicy: RetryPolicy? = null,
)

/**
 * These config holders carry no fields. Only whether they are null is passed along.
 */
class SetupConfig
class VisibilityPolicy
class TrackingConfig
class RetryPolicy
class AdSettings
class EventSink

/** A stored creative file. */
class FileMetadata(@JvmField val file: File)

/** A source of a creative to play. */
sealed class FileSource

/**
 * The only FileSource kind; the players take it directly.
 */
class FileSourceImpl(@JvmField val file: File) : FileSource()

/** A video as the player loader prepares it for the screen. */
class VideoMetadata(
    @JvmField val setupConfig: SetupConfig?,
    @JvmField val source: FileSourceImpl,
    @JvmField val visibilityPolicy: VisibilityPolicy?,
    @JvmField val trackingConfig: TrackingConfig?,
    @JvmField val retryPolicy: RetryPolicy?,
)

/** An ad's content as the player loader prepares it for the screen. */
sealed class PreparedContent

/**
 * The prepared forms mirror AdContent one to one. Only the video side changes, into VideoMetadata.
 */
class PreparedInlineBundle(@JvmField val info: AdInfo, @JvmField val video: VideoMetadata) : PreparedContent()

class PreparedOpenUrl(@JvmField val info: AdInfo) : PreparedContent()

class PreparedVideoOnly(@JvmField val video: VideoMetadata) : PreparedContent()
