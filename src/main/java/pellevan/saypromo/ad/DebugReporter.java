/*
 * Builds debug event URLs and hands them to the shared request queue. sendDebugEvent does nothing
 * unless the debug state is enabled. Otherwise it numbers the event from a per-reporter counter
 * and measures the time since the ad context started. It then encodes app, device, advertising id,
 * locale, version and event fields as query parameters on the debug endpoint. The queue, the
 * clock, the session state and the debug state are all read through the container passed in.
 */
package pellevan.saypromo.ad;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.time.Duration;

import okhttp3.HttpUrl;

import pellevan.saypromo.DependencyContainer;
import pellevan.saypromo.SayPromo;
import pellevan.shared.common.TimeDiffer;
import pellevan.shared.util.AnyKt;
import pellevan.shared.util.Durations;
import pellevan.shared.util.Servers;
import pellevan.shared.util.StringKt;

public final class DebugReporter implements DebugReporterDependencies {
    public final DebugReporterDependencies parent;
    /**
     * Starts at 0 and is incremented before use, so the first event sent carries sequence 1.
     * AtomicLong keeps the numbers distinct across threads.
     */
    public final AtomicLong sequenceCounter;

    public DebugReporter(DependencyContainer parent) {
        this.parent = parent;
        this.sequenceCounter = new AtomicLong(0L);
    }

    // region DebugReporterDependencies
    @Override
    public final RequestQueue getRequestQueue() {
        return parent.getRequestQueue();
    }
    // endregion DebugReporterDependencies

    public final void enqueue(HttpUrl pendingUrl) {
        // Appends the URL directly to the queue's url list, holding the queue's own monitor for
        // the add.
        RequestQueue queue = parent.getRequestQueue();

        synchronized (queue) {
            queue.urls.add(pendingUrl);
        }
    }

    public final void sendDebugEvent(AdContext adContext, String eventType, String extra) {
        DebugState debugState = this.parent.getDebugState();
        boolean isDebugEnabled;

        // The flag is read under the debug state's monitor. When debugging is disabled the method
        // returns before the counter moves, so sequence numbers count only events that are sent.
        synchronized (debugState) {
            isDebugEnabled = debugState.enabled;
        }

        if (!isDebugEnabled) {
            return;
        }

        long sequence = this.sequenceCounter.incrementAndGet();
        // Elapsed time since the ad context's start, taken from the shared time differ and reduced
        // to whole milliseconds for the difftime parameter; 1.5 seconds becomes 1500.
        long internalDiffNanos = Durations.diff(this.parent.getTimeDiffer(), adContext.getStartTime());
        SessionState session = this.parent.getSessionState();

        long diffMillis = Durations.inWholeMilliseconds(internalDiffNanos);
        String adId = adContext.id;
        String place = adContext.place;
        // The time parameter is the current duration rendered by the session's date-time
        // formatter.
        String currentDateStr = Durations.format(session.dependencies.getDateTimeFormatter(), Durations.valueOf(session.dependencies.getCurrentDuration()));

        // The base URL comes from Servers.serverUrl applied to the fixed endpoint, and ad/debug is
        // appended as the path. Each cast of the device info requires it to be an
        // AndroidDeviceInfo, or ClassCastException is thrown.
        HttpUrl.Builder urlBuilder = HttpUrl.get(Servers.serverUrl("https://api.adnetwork.example/")).newBuilder()
                .addPathSegment("ad")
                .addPathSegment("debug")
                .addQueryParameter("bundle", StringKt.getOrEmpty(session.dependencies.getAppInfo().getPackageName()))
                .addQueryParameter("device", StringKt.getOrEmpty(((AndroidDeviceInfo) session.dependencies.getDeviceInfo()).deviceName))
                .addQueryParameter("idfa", StringKt.getOrEmpty(session.dependencies.getAdvertisingIdManager().getValue()))
                .addQueryParameter("idfv", StringKt.getOrEmpty(session.dependencies.getDeviceIdManager().getValue()));

        // the locale is taken from the device info
        session.dependencies.getDeviceInfo();
        Locale defaultLocale = Locale.getDefault();
        // When trimOrNullIfBlank yields null, the locale is just the language, such as en.
        // Otherwise language and country are joined with an underscore, such as en_US.
        String country = StringKt.trimOrNullIfBlank(defaultLocale.getCountry());
        String formattedLocale;

        if (country == null) {
            formattedLocale = defaultLocale.getLanguage();
        } else {
            formattedLocale = defaultLocale.getLanguage() + "_" + country;
        }

        // sdk and api versions are fixed values of these holders
        session.dependencies.getSdkInfo();
        session.dependencies.getApiInfo();

        HttpUrl debugUrl = urlBuilder
                .addQueryParameter("locale", StringKt.getOrEmpty(formattedLocale))
                .addQueryParameter("os", StringKt.getOrEmpty(((AndroidDeviceInfo) session.dependencies.getDeviceInfo()).osName))
                .addQueryParameter("place", StringKt.getOrEmpty(place))
                .addQueryParameter("sdk_version", AnyKt.getAsString(SayPromo.Version.getCode()))
                .addQueryParameter("version", AnyKt.getAsString(ApiInfo.version))
                .addQueryParameter("appVersion", StringKt.getOrEmpty(session.dependencies.getAppInfo().getVersion().getName()))
                .addQueryParameter("difftime", AnyKt.getAsString(diffMillis))
                .addQueryParameter("event", StringKt.getOrEmpty(eventType))
                .addQueryParameter("id", StringKt.getOrEmpty(adId))
                .addQueryParameter("os_build", StringKt.getOrEmpty(((AndroidDeviceInfo) session.dependencies.getDeviceInfo()).osBuild))
                .addQueryParameter("os_version", AnyKt.getAsString(((AndroidDeviceInfo) session.dependencies.getDeviceInfo()).osVersion))
                .addQueryParameter("sequence", AnyKt.getAsString(sequence))
                .addQueryParameter("str1", StringKt.getOrEmpty(extra))
                .addQueryParameter("time", StringKt.getOrEmpty(currentDateStr))
                .build();

        // The finished URL goes to RequestQueue.enqueue on the queue, not to this class's own
        // enqueue method.
        this.parent.getRequestQueue().enqueue(debugUrl);
    }

    // region DebugReporterDependencies
    @Override
    public final TimeDiffer getTimeDiffer() {
        return parent.getTimeDiffer();
    }
    @Override
    public final SessionState getSessionState() {
        return parent.getSessionState();
    }
    @Override
    public final DebugState getDebugState() {
        return parent.getDebugState();
    }
    // endregion DebugReporterDependencies
}
