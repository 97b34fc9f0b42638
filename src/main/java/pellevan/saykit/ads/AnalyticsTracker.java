/*
 * Holds process-wide analytics state in static fields: counters, the current chunk, preference key
 * names and per-placement offer timestamps. It turns ad and chunk activity into named events sent
 * through EventLogger.logEvent on ServiceLocator.analytics. sendEvent and sendEventFor take a
 * bitmask that swaps chosen arguments for defaults, and the instance methods reach sendEventFor
 * with fixed masks. Chunk events need chunkId and chunkStartTime set above zero beforehand, and
 * they clear both after sending. Offer events ask AdsManager whether ads are ready or loading, and
 * they can start a rewarded load as a side effect.
 */
package pellevan.saykit.ads;

import java.util.LinkedHashMap;

import kotlin.text.StringsKt;
import kotlin.time.Duration;

import kotlinx.coroutines.flow.MutableStateFlow;

import pellevan.shared.util.Durations;
import pellevan.shared.util.StringKt;

public final class AnalyticsTracker {
    public static int loadCount;
    public static int failureCount;
    public static int retryCount;
    public static int successCount;
    /**
     * Start of the current chunk in whole seconds from TimeUtils.currentSeconds. Chunk events fire
     * only while both this and chunkId are above zero, and both drop to -1 after one event is
     * sent.
     */
    public static int chunkStartTime;
    public static int chunkId;
    public static int bannerCount;
    public static int interstitialCount;
    /**
     * Sent as the second value of the saykit_loaded event.
     */
    public static int loadedCount;
    public static int rewardedCount;
    public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
    public static final String TUTORIAL_HISTORY_KEY;
    public static final String TUTORIAL_STEP_KEY;
    public static final String ANALYTIC_START_COUNT_KEY;
    public static final String ANALYTIC_FIRST_INTERSTITIAL_SHOWN_KEY;
    public static final String APP_VERSION_KEY;
    public static final String UPDATE_APP_VERSION_KEY;
    public static final String userIdKey = "SAYKIT_USER_ID";
    public static final String segmentKey = "SAYKIT_SEGMENT";
    public static final String levelKey = "SAYKIT_ANALYTIC_LEVEL";
    public static final String sdkVersionKey = "SAYKIT_SDK_VERSION";
    /** Read from the player prefs at each start. */
    public static String userId;
    public static int segment;
    public static int sessionCount;
    public static int level;
    public static String chunkName;
    public static String lastPlacement;
    public static final LinkedHashMap offerTimes;
    public static String lastOfferKey;
    /** The last time of each in-app offer (InAppOfferLogger). */
    public static final LinkedHashMap<String, Duration> inAppOfferTimes = new LinkedHashMap<>();
    public static final LinkedHashMap interstitialTimes;
    public static final LinkedHashMap rewardedTimes;
    /**
     * Minimum gap in whole seconds between two offer events for the same placement in
     * sendThrottledOffer.
     */
    public static final int THROTTLE_SECONDS;

    static {
        TUTORIAL_HISTORY_KEY = "SAYKIT_TUTORIAL_HISTORY";
        TUTORIAL_STEP_KEY = "SAYKIT_TUTORIAL_STEP";
        ANALYTIC_START_COUNT_KEY = "SAYKIT_ANALYTIC_START_COUNT";
        ANALYTIC_FIRST_INTERSTITIAL_SHOWN_KEY = "SAYKIT_ANALYTIC_FIRST_INTERSTITIAL_SHOWN";
        APP_VERSION_KEY = "SAYKIT_APP_VERSION";
        UPDATE_APP_VERSION_KEY = "SAYKIT_UPDATE_APP_VERSION";
        chunkName = "";
        lastPlacement = "";
        offerTimes = new LinkedHashMap<>();
        lastOfferKey = "";
        interstitialTimes = new LinkedHashMap<>();
        rewardedTimes = new LinkedHashMap<>();
        THROTTLE_SECONDS = 5;
    }

    /**
     * Looks up the shared Storage held by ServiceLocator on every call instead of caching it here.
     */
    public static Storage getStorage() {
        return ServiceLocator.storage.getValue();
    }

    // Bits of defaultsMask replace the matching optional arguments with their defaults.
    public static void sendEvent(int first, int second, int third, int defaultsMask,
                                 String eventName, String extra, String param1, String param2) {
        // Example: defaultsMask 0x14 (4|0x10) sends 0 for first and third but keeps second, extra
        // and both params. String defaults here are "", whereas sendEventFor uses null.
        String extraValue = (defaultsMask & 2) != 0 ? "" : extra;
        int firstValue = (defaultsMask & 4) != 0 ? 0 : first;
        int secondValue = (defaultsMask & 8) != 0 ? 0 : second;
        int thirdValue = (defaultsMask & 0x10) != 0 ? 0 : third;
        String param1Value = (defaultsMask & 0x40) != 0 ? "" : param1;
        String param2Value = (defaultsMask & 0x80) != 0 ? "" : param2;
        // Only the three ints and the three strings vary between calls made in this class; the
        // other arguments are fixed.
        EventLogger.logEvent(ServiceLocator.analytics.getValue(), eventName, false, false, null, null,
                firstValue, secondValue, thirdValue, 0, param1Value, param2Value, extraValue, 24);
    }

    // Bits of defaultsMask replace the matching optional arguments with their defaults.
    public static void sendEventFor(int first, int second, int third, int defaultsMask,
                                    String eventName, String param1, String param2, AnalyticsTracker tracker) {
        // Bit mapping differs from sendEvent: 2, 4 and 8 reset the ints, and 0x20 and 0x40 reset
        // the params to null.
        int firstValue = (defaultsMask & 2) != 0 ? 0 : first;
        int secondValue = (defaultsMask & 4) != 0 ? 0 : second;
        int thirdValue = (defaultsMask & 8) != 0 ? 0 : third;
        String param1Value = (defaultsMask & 0x20) != 0 ? null : param1;
        String param2Value = (defaultsMask & 0x40) != 0 ? null : param2;
        EventLogger.logEvent(ServiceLocator.analytics.getValue(), eventName, false, false, null, null,
                firstValue, secondValue, thirdValue, 0, param1Value, param2Value, null, 24);
    }

    public final void sendLoadedEvent(int value) {
        StartedTimeSource timeSource = ServiceLocator.startedTimeSource.getValue();
        // Elapsed time since the started time source's start mark, truncated to whole seconds.
        int seconds = (int) Durations.inWholeSeconds(Durations.diff(timeSource.source.getTimeDiffer(), timeSource.startedAt));
        // Mask 240 (0x80|0x40|0x20|0x10) sets only the param bits, so all three ints pass through
        // and both params become null.
        sendEventFor(value, loadedCount, seconds, 240, "saykit_loaded", null, null, this);
    }

    public final void sendChunkCompleted(String reason) {
        // A value of -1 or 0 means no chunk is running, so a second completed or failed call after
        // one event sends nothing.
        if (chunkId > 0 && chunkStartTime > 0) {
            // Example: chunkStartTime 1000 and current time 1090 give a duration of 90 seconds.
            int duration = (int) TimeUtils.currentSeconds() - chunkStartTime;
            // Mask 152 (0x80|0x10|0x08) only zeroes the third int, so chunkId, duration, chunkName
            // and reason all go through.
            sendEventFor(chunkId, duration, 0, 152, "chunk_completed", chunkName, reason, this);
            chunkId = -1;
            chunkStartTime = -1;
        }
    }

    public final void sendThrottledOffer(String placement, String network, LinkedHashMap times, boolean rewarded) {
        // The map must hold Integer second values keyed by placement, or this cast fails.
        Integer offerTime = (Integer) times.get(placement);
        // Example: with a stored time of 100, a call at 103 is dropped and a call at 105 is sent,
        // because 5 meets THROTTLE_SECONDS.
        if (offerTime == null || (int) TimeUtils.currentSeconds() - offerTime.intValue() >= THROTTLE_SECONDS) {
            // The timestamp is stored before sending, so the next call within five seconds is
            // throttled even if sendOffer throws.
            times.put(placement, (int) TimeUtils.currentSeconds());
            sendOffer(placement, network, rewarded);
        }
    }

    public final void sendOffer(String placement, String network, boolean rewarded) {
        String offerPlacement = placement;
        if (rewarded) {
            MutableStateFlow initialized = AdsManager.initialized;
            boolean isInitialized = (Boolean) initialized.getValue();
            String rewardedPlacement = "ad_rewarded_empty";
            if (isInitialized) {
                String trimmed;
                // Null and blank placements are mapped to fixed placeholder names before
                // AdsManager is queried.
                if (placement == null) {
                    trimmed = "ad_rewarded_null";
                } else {
                    trimmed = StringsKt.trim(placement).toString();
                    if (StringKt.isEmpty(trimmed)) {
                        trimmed = "ad_rewarded_empty";
                    }
                }
                // Starts a rewarded load when AdsManager is initialized, has no rewarded ad for
                // the normalized placement and none is already loading.
                if (!AdsManager.hasRewarded(trimmed, true, 0) && !AdsManager.isRewardedLoading()) {
                    AdsManager.loadRewarded();
                }
            }
            int missing;
            // The first event value is 1 only when AdsManager is initialized, has no rewarded ad
            // for the placement and this call to loadRewarded() returns true; otherwise it is 0.
            if ((Boolean) initialized.getValue()) {
                if (placement == null) {
                    rewardedPlacement = "ad_rewarded_null";
                } else {
                    String trimmed = StringsKt.trim(placement).toString();
                    if (!StringKt.isEmpty(trimmed)) {
                        rewardedPlacement = trimmed;
                    }
                }
                if (!AdsManager.hasRewarded(rewardedPlacement, true, 0) && AdsManager.loadRewarded()) {
                    missing = 1;
                } else {
                    missing = 0;
                }
            } else {
                missing = 0;
            }
            // Mask 144 (0x80|0x10) sets none of the bits sendEventFor reads, so all three ints and
            // both strings pass through. A null placement is reported as "", and any other
            // placement is sent untrimmed.
            sendEventFor(missing, AdsManager.loadRewarded() ? 1 : 0, AdsManager.isRewardedLoading() ? 1 : 0, 144,
                    "rewarded_offer", placement == null ? "" : offerPlacement, network, this);
        } else {
            // Mask 152 sets bit 8, so the third value is forced to 0; the first two report
            // hasInterstitial and loadInterstitial as 1 or 0.
            sendEventFor(AdsManager.hasInterstitial(placement, 0) ? 1 : 0, AdsManager.loadInterstitial() ? 1 : 0, 0, 152,
                    "interstitial_offer", placement == null ? "" : offerPlacement, network, this);
        }
    }

    public final void sendChunkFailed(String reason) {
        // Same guard, duration and reset as sendChunkCompleted, but the event is named
        // chunk_failed.
        if (chunkId > 0 && chunkStartTime > 0) {
            int duration = (int) TimeUtils.currentSeconds() - chunkStartTime;
            sendEventFor(chunkId, duration, 0, 152, "chunk_failed", chunkName, reason, this);
            chunkId = -1;
            chunkStartTime = -1;
        }
    }
}
