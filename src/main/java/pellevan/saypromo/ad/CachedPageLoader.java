/*
 * Turns an AdResponse into a single pending AdLoadConfig, held in currentRequest until reset
 * clears it. prepare maps each content variant to its prepared form, copying the video resources
 * into a VideoMetadata where the variant has them. It then combines that with the response's file,
 * URL, settings and sink. prepare and reset both synchronize on this loader, so while a request is
 * pending, further prepares are refused.
 */
package pellevan.saypromo.ad;

import java.io.File;

import kotlin.NoWhenBranchMatchedException;

import okhttp3.HttpUrl;

import pellevan.saypromo.DependencyContainer;

public final class CachedPageLoader implements CachedPageLoaderDependencies {
    public AdLoadConfig currentRequest;
    public final CachedPageLoaderDependencies parent;

    public CachedPageLoader(DependencyContainer container) {
        this.parent = container;
    }

    @Override
    public final AdStorage getStorage() {
        return parent.getStorage();
    }

    public final synchronized void reset() {
        currentRequest = null;
    }

    /**
     * Returns false without reading the response when a request is already pending, so a second
     * prepare before reset is ignored. Returns true after storing the new request.
     */
    public final synchronized boolean prepare(AdResponse response, DefaultAdSession session) {
        if (currentRequest != null) {
            return false;
        }

        PreparedContent prepared;
        // the storage is read here but its value is not needed
        parent.getStorage();
        AdContent content = response.content;
        // Inline bundles keep both ad info and video metadata, open-URL content keeps only ad
        // info, and video-only content keeps only video metadata.
        if (content instanceof InlineBundleContent) {
            InlineBundleContent inlineBundle = (InlineBundleContent) content;
            AdInfo baseAdInfo = AdStorage.toAdInfo(inlineBundle.info);

            VideoResources promoResources = inlineBundle.videoResources;

            SetupConfig setupConfig = promoResources.setupConfig;
            // The raw video file is wrapped as FileSourceImpl, the one source type
            // BaseVideoPlayerView.preparePlayer accepts.
            FileSourceImpl videoFileSource = new FileSourceImpl(promoResources.videoFile);
            VisibilityPolicy visibilityPolicy = promoResources.visibilityPolicy;
            TrackingConfig trackingConfig = promoResources.trackingConfig;
            RetryPolicy retryPolicy = promoResources.retryPolicy;

            VideoMetadata videoMetadata = new VideoMetadata(setupConfig, videoFileSource, visibilityPolicy, trackingConfig, retryPolicy);

            prepared = new PreparedInlineBundle(baseAdInfo, videoMetadata);
        } else if (content instanceof OpenUrlContent) {
            OpenUrlContent openUrlAd = (OpenUrlContent) content;
            AdInfo baseAdInfo = AdStorage.toAdInfo(openUrlAd.info);
            prepared = new PreparedOpenUrl(baseAdInfo);
        } else if (content instanceof VideoOnlyContent) {
            VideoOnlyContent videoOnlyBundle = (VideoOnlyContent) content;

            VideoResources videoResources = videoOnlyBundle.videoResources;

            SetupConfig setupConfig = videoResources.setupConfig;
            FileSourceImpl videoFileSource = new FileSourceImpl(videoResources.videoFile);
            VisibilityPolicy visibilityPolicy = videoResources.visibilityPolicy;
            TrackingConfig trackingConfig = videoResources.trackingConfig;
            RetryPolicy retryPolicy = videoResources.retryPolicy;

            VideoMetadata videoMetadata = new VideoMetadata(setupConfig, videoFileSource, visibilityPolicy, trackingConfig, retryPolicy);

            prepared = new PreparedVideoOnly(videoMetadata);
        } else {
            // Any other content type throws, leaving currentRequest null.
            throw new NoWhenBranchMatchedException();
        }

        FileMetadata fileMetadata = response.fileMetadata;
        // A response without file metadata yields a null cache file in the request.
        File targetFile = fileMetadata != null ? fileMetadata.file : null;

        HttpUrl targetUrl = response.url;
        AdSettings targetSettings = response.settings;
        EventSink targetSink = response.sink;

        currentRequest = new AdLoadConfig(
                session,
                prepared,
                targetFile,
                targetUrl,
                targetSettings,
                targetSink
        );

        return true;
    }
}
