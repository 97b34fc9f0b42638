/*
 * Fetches the remote config over the network, installs it as the process-wide static config and
 * caches it in a file. refreshConfig chooses one of two protocols from the current config. The
 * first is a text request whose whole body is parsed into a new config. The second is a binary
 * request whose compressed blocks are merged into a deep copy of the current config. On success
 * both paths apply the config's debug level, send a config_loaded event with timings and write the
 * config file. The network, parse, serialize and write helpers catch any Throwable, log it, track
 * an sk_exception event and return null instead of throwing.
 */
package pellevan.saykit.ads;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.google.firebase.Firebase;
import com.google.firebase.crashlytics.FirebaseCrashlyticsKt;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.io.CloseableKt;
import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;

import okhttp3.HttpUrl;

import okio.BufferedSource;
import okio.GzipSource;
import okio.Okio;
import okio.Source;

import org.brotli.dec.BrotliInputStream;

import pellevan.saykit.SayKitRemoteConfigUpdatedCallback;
import pellevan.saykit.util.NetworkError;
import pellevan.shared.common.AppInfo;
import pellevan.shared.util.Durations;

public abstract class RemoteConfigManager {
    /**
     * refreshConfig replaces this reference only after a new config has parsed fully, so a failed
     * refresh leaves the previous config in place.
     */
    public static RemoteConfig config = new RemoteConfig();
    /**
     * Only prepare increments it, once per refresh attempt.
     */
    public static int attempts;
    /**
     * Set true by prepare and never cleared here.
     */
    public static boolean ready;
    /**
     * Cleared by prepare and set by refreshConfig when it finishes, whether or not a new config
     * was installed.
     */
    public static boolean loaded;
    /**
     * Set after a config file write succeeds and never reset here, so it stays true after a later
     * failed refresh.
     */
    public static boolean saved;
    /**
     * Set once any non-empty response arrives, even if that response then fails to parse.
     */
    public static boolean hasRemoteData;

    public static SayKitRemoteConfigUpdatedCallback updatedCallback;
    /**
     * Used when the config's request_config_timeout is zero or negative.
     */
    public static final int defaultTimeout = 5; // seconds

    public static final String migrateUrl = "https://live.example/live/migrate";

    /** Readies a network refresh: one more attempt, not loaded yet. */
    public static void prepare() {
        attempts++;
        // Cleared here so loaded becomes true again only when the coming refreshConfig ends.
        loaded = false;
        ready = true;
    }

    public static void refreshConfig() {
        // disable_rc_v2 equal to 1, or an empty hash, selects the text path. Any other value with
        // a non-empty hash selects the binary block path.
        if (config.getRuntime().getDisable_rc_v2() == 1 || config.getRuntime().getHash().length() == 0) {
            HttpUrl url = getConfigUrlBuilder().buildConfigUrl();
            // Start time in milliseconds from the shared clock. Both paths subtract it to get the
            // total load time.
            long startTimeDeserialized = Durations.inWholeMilliseconds(Durations.valueOf(CurrentDurationHolder.getCurrentDuration()));
            int timeoutConfig = config.getRuntime().getRequest_config_timeout();
            // A configured value of 10 gives a 10-second timeout, while 0 or a negative value
            // falls back to 5 seconds.
            final int timeoutAttribute = timeoutConfig > 0 ? timeoutConfig : defaultTimeout;
            String data = getDeviceInfoBuilder().buildJson(1);
            long timeout = DurationKt.toDuration(timeoutAttribute, DurationUnit.SECONDS);
            // Returns the body text, or null after a logged failure. An empty string still goes on
            // to deserialization, but it does not set hasRemoteData.
            String configString = postJsonToNetwork(url, Durations.box(timeout), data);
            if (configString != null && configString.length() > 0) {
                hasRemoteData = true;
            }
            if (configString != null) {
                // A parse failure gives null, so config, the event and the file write are all
                // skipped. loaded is still set below.
                RemoteConfig configObj = deserializeConfig(configString);
                if (configObj != null) {
                    config = configObj;

                    // Pushes the new config's debug level to the logger, preferences and Facebook
                    // SDK.
                    applyDebugSettings(config);

                    long endTime = Durations.inWholeMilliseconds(Durations.valueOf(CurrentDurationHolder.getCurrentDuration()));
                    // Covers the request and the parse. The int cast holds up to about 24 days of
                    // milliseconds.
                    int duration = (int) (endTime - startTimeDeserialized);
                    // This is the same event as on the binary path. The positions that carry the
                    // block count, parse time and hash there carry disable_rc_v2, 0 and "v1" here.
                    AnalyticsTracker.sendEventFor(duration, config.getRuntime().getDisable_rc_v2(), 0, 152, "config_loaded", "network", "v1", AnalyticsTracker.INSTANCE);

                    // The file name joins the app key and the app version name, so each app
                    // version writes its own file.
                    File file = configFile(SayKitManager.config.getAppKey(), getAppInfo().getVersion().getName());
                    // writeFileToStorage returns Unit on success and null after a logged failure,
                    // so saved records only a completed write.
                    if (writeFileToStorage(file, configString) != null) {
                        saved = true;
                    }
                }
            }
        } else {
            HttpUrl url = getConfigUrlBuilder().buildConfigUrl();
            long startTimeDeserialized = Durations.inWholeMilliseconds(Durations.valueOf(CurrentDurationHolder.getCurrentDuration()));
            int configKey = config.getRuntime().getRequest_config_timeout();
            final int timeoutAttribute = configKey > 0 ? configKey : defaultTimeout;
            String data = getDeviceInfoBuilder().buildJson(2);
            long timeout = DurationKt.toDuration(timeoutAttribute, DurationUnit.SECONDS);
            // Raw response bytes, or null after a logged failure. The device info here is built
            // with argument 2 instead of 1.
            byte[] configContent = getBytesWithPost(url, timeout, data);
            if (configContent != null && configContent.length > 0) {
                hasRemoteData = true;
            }
            if (configContent != null) {
                // Marks the end of the download, so the event can report parse time apart from
                // total time.
                long endTimeLoading = Durations.inWholeMilliseconds(Durations.valueOf(CurrentDurationHolder.getCurrentDuration()));
                // Blocks are merged into the object DeepCopy returns, and config switches to it
                // only if every block parses.
                RemoteConfig newConfig = config.DeepCopy();
                Integer blocksCount;
                try {
                    // Throws for truncated data, an unknown compression id or a bad block. A count
                    // of zero or less returns 0, and the copy is then installed unchanged.
                    blocksCount = deserializeConfigBlocks(configContent, newConfig);
                } catch (Throwable e) {
                    String tag = "[RemoteConfigManager][deserializeConfigBlocks]";
                    getLogger().logException(tag, e);
                    EventLogger.track(getAnalytics(), "sk_exception", false, false, null, null, 0, 0, 0, 0, tag,
                            e.getMessage(), null, 2558);
                    FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE).recordException(e);
                    // null skips installing the config, the event and the save.
                    blocksCount = null;
                }
                if (blocksCount != null) {
                    config = newConfig;

                    applyDebugSettings(config);

                    long endTimeParsed = Durations.inWholeMilliseconds(Durations.valueOf(CurrentDurationHolder.getCurrentDuration()));
                    int duration1 = (int) (endTimeParsed - startTimeDeserialized);
                    // For example, start 1000, downloaded 1400 and parsed 1450 give a total of 450
                    // ms and a parse time of 50 ms.
                    int duration2 = (int) (endTimeParsed - endTimeLoading);
                    AnalyticsTracker.sendEventFor(duration1, blocksCount, duration2, 144, "config_loaded", "network", config.getRuntime().getHash(), AnalyticsTracker.INSTANCE);

                    File file = configFile(SayKitManager.config.getAppKey(), getAppInfo().getVersion().getName());
                    // The merged config is saved as serialized text rather than the raw block
                    // bytes.
                    String jsonString = serializeConfig(config);
                    // A failed serialization skips the write and leaves saved as it was.
                    if ((jsonString == null ? null : writeFileToStorage(file, jsonString)) != null) {
                        saved = true;
                    }
                }
            }
        }

        // Reached on every path that returns normally, so loaded means the attempt finished, not
        // that it succeeded.
        loaded = true;
    }

    /**
     * Takes a Continuation and returns an Object, in the Kotlin suspend-function form. It logs,
     * then hands the continuation to notifyOn with the default dispatcher and returns notifyOn's
     * result.
     */
    public static Object notifyUpdated(Continuation continuation) {
        String tag = "[RemoteConfigManager][callRemoteConfigUpdatedCallback]";
        getLogger().logDebug(tag);
        CoroutineDispatcher dispatcher = getLogicDispatchers().getDefaultDispatcher();
        return RemoteConfigNotifyLambdaKt.notifyOn(dispatcher, tag, continuation);
    }

    public static String postJsonToNetwork(HttpUrl url, Duration timeout, String data) {
        String tag = "[RemoteConfigManager][postJsonToNetwork]";
        // The URL goes into the tag so logged errors show which endpoint failed.
        tag = tag + " url=" + url;
        getLogger().logDebug(tag);
        try {
            // timeout arrives as a boxed Duration, and unbox gives the raw long that postJson
            // takes.
            Source body = NetworkRequests.postJson(url, Durations.unbox(timeout), data);
            return TextSourceReader.readText(body);
        } catch (Throwable e) {
            getLogger().logException(tag, e);
            EventLogger.track(getAnalytics(), "sk_exception", false, false, null, null, 0, 0, 0, 0, tag,
                    e.getMessage(), null, 2558);
            // Here only a NetworkError is sent to Crashlytics, while the parse, serialize and
            // write helpers send every failure.
            if (e instanceof NetworkError) {
                FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE).recordException(e);
            }
            return null;
        }
    }

    /**
     * Parses into a fresh RemoteConfig, so a failure cannot touch the current config, and returns
     * null on any error.
     */
    public static RemoteConfig deserializeConfig(String string) {
        try {
            RemoteConfig config = new RemoteConfig();
            ConfigSerializer.deserializeInto(config, string);
            return config;
        } catch (Throwable e) {
            String tag = "[RemoteConfigManager][deserializeConfig]";
            getLogger().logException(tag, e);
            EventLogger.track(getAnalytics(), "sk_exception", false, false, null, null, 0, 0, 0, 0, tag,
                    e.getMessage(), null, 2558);
            FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE).recordException(e);
            return null;
        }
    }

    /**
     * Returns the config as text, or null after reporting the failure.
     */
    private static String serializeConfig(RemoteConfig config) {
        try {
            return ConfigSerializer.serialize(config);
        } catch (Throwable e) {
            String tag = "[RemoteConfigManager][serializeConfig]";
            getLogger().logException(tag, e);
            EventLogger.track(getAnalytics(), "sk_exception", false, false, null, null, 0, 0, 0, 0, tag,
                    e.getMessage(), null, 2558);
            FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE).recordException(e);
            return null;
        }
    }

    /**
     * Returns Unit on success and null on failure, so callers detect failure by comparing the
     * result with null.
     */
    public static Unit writeFileToStorage(File file, String text) {
        try {
            FileStorage.writeText(file, text);
            return Unit.INSTANCE;
        } catch (Throwable e) {
            String tag = "[RemoteConfigManager][writeFileToStorage]";
            getLogger().logException(tag, e);
            EventLogger.track(getAnalytics(), "sk_exception", false, false, null, null, 0, 0, 0, 0, tag,
                    e.getMessage(), null, 2558);
            FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE).recordException(e);
            return null;
        }
    }

    /**
     * Reads the whole response into memory, and the buffered source is closed whether the read
     * succeeds or fails.
     */
    private static byte[] getBytesWithPost(HttpUrl url, long timeout, String data) {
        String tag = "[RemoteConfigManager][getBytesWithPost]";
        tag = tag + " url=" + url;
        getLogger().logDebug(tag);
        try {
            Source response = NetworkRequests.postJson(url, timeout, data);
            BufferedSource source = Okio.buffer(response);
            Throwable cause = null;
            try {
                return source.readByteArray();
            } catch (Throwable readError) {
                // Keeping the read error lets closeFinally add a failure in close as a suppressed
                // exception instead of replacing the read error.
                cause = readError;
                // Rethrown to the outer catch, which logs it and returns null.
                throw readError;
            } finally {
                CloseableKt.closeFinally(source, cause);
            }
        } catch (Throwable e) {
            getLogger().logException(tag, e);
            EventLogger.track(getAnalytics(), "sk_exception", false, false, null, null, 0, 0, 0, 0, tag,
                    e.getMessage(), null, 2558);
            if (e instanceof NetworkError) {
                FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE).recordException(e);
            }
            return null;
        }
    }

    // Layout: block count, then per block a compression id, a payload length and the compressed payload.
    public static int deserializeConfigBlocks(byte[] data, RemoteConfig config) throws IOException {
        if (data.length < 4) {
            throw new IOException("Config data is truncated");
        }
        byte[] countBytes = new byte[4];
        System.arraycopy(data, 0, countBytes, 0, 4);
        // ByteBuffer reads big-endian by default, so the bytes 00 00 00 02 give a count of 2.
        int blocksCount = ByteBuffer.wrap(countBytes).getInt();
        // Returns without reading further. Bytes after the count, or after the last block, are
        // never examined.
        if (blocksCount <= 0) {
            return 0;
        }
        int pointer = 4;
        for (int index = 0; index < blocksCount; ++index) {
            // Each block header has 8 bytes: a 4-byte compression id, then a 4-byte payload
            // length.
            if (data.length - pointer < 8) {
                throw new IOException("Config block header is truncated");
            }
            byte[] compressionBytes = new byte[4];
            System.arraycopy(data, pointer, compressionBytes, 0, 4);
            int compressionNum = ByteBuffer.wrap(compressionBytes).getInt();
            // An id that create cannot map gives null and aborts the whole parse.
            Compression compression = Compression.Companion.create(compressionNum);
            if (compression == null) {
                throw new IllegalArgumentException("Compression is not detected");
            }

            pointer += 4;
            byte[] lengthBytes = new byte[4];
            System.arraycopy(data, pointer, lengthBytes, 0, 4);
            int contentLength = ByteBuffer.wrap(lengthBytes).getInt();
            pointer += 4;
            // Comparing with the remaining size, not pointer + contentLength, avoids int overflow
            // when the length is huge.
            if (contentLength < 0 || contentLength > data.length - pointer) {
                throw new IOException("Config block length is out of range");
            }
            byte[] content = new byte[contentLength];
            System.arraycopy(data, pointer, content, 0, contentLength);

            String configString;
            // Each payload is decompressed to text and merged into the same config object, in
            // block order.
            switch (compression) {
                case GZIP:
                    Source gzipSource = Okio.source(new ByteArrayInputStream(content));
                    configString = TextSourceReader.readText(new GzipSource(gzipSource));
                    break;
                case Brotli:
                    BrotliInputStream brotliInputStream = new BrotliInputStream(new ByteArrayInputStream(content));
                    configString = TextSourceReader.readText(Okio.source(brotliInputStream));
                    break;
                default:
                    // Any Compression constant other than GZIP and Brotli ends up here and throws.
                    throw new NoWhenBranchMatchedException();
            }

            ConfigSerializer.deserializeInto(config, configString);

            // For example, with one block, the id and length sit at bytes 4..11 and a 10-byte
            // payload at 12..21, so pointer ends at 22.
            pointer += contentLength;
        }

        // Equals the number of blocks merged, since any failure throws before this line.
        return blocksCount;
    }

    public static void applyDebugSettings(RemoteConfig cfg) {

        // Any non-zero level sets debugEnabled, but only level 1 turns on Facebook SDK debug
        // logging. Level 2, for example, enables the logger yet disables Facebook's.
        int debug = cfg.getRuntime().getDebug();

        DebugFlags.debugEnabled = debug != 0;
        Prefs.INSTANCE.putInt(DebugFlags.debugFlagKey, debug);
        // The logger logs only when debugging is both allowed and enabled by the config.
        DebugFlags.getLogger().enabled = DebugFlags.debugAllowed && DebugFlags.debugEnabled;

        if (debug == 1) {
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
            FacebookSdk.setIsDebugEnabled(true);
        } else {
            FacebookSdk.removeLoggingBehavior(LoggingBehavior.APP_EVENTS);
            FacebookSdk.setIsDebugEnabled(false);
        }
    }

    public static File configFile(String appId, String appVersion) {
        String name = "config_" + appId + "_" + appVersion + ".json";
        // For example, app key abc and version 1.2 give config_abc_1.2.json in the SayKit
        // directory.
        return new File(getSayKitDirectory().directory, name);
    }

    /**
     * These getters resolve lazily from ServiceLocator on each call.
     */
    public static Logger getLogger() {
        return ServiceLocator.logger.getValue();
    }

    public static ForwardingCoroutineComponents getAnalytics() {
        return ServiceLocator.analytics.getValue();
    }

    public static CrashReporter getCrashReporter() {
        return ServiceLocator.crashReporter.getValue();
    }

    private static LogicDispatchers getLogicDispatchers() {
        return ServiceLocator.logicDispatchers.getValue();
    }

    private static ConfigUrlBuilder getConfigUrlBuilder() {
        return ServiceLocator.configUrlBuilder.getValue();
    }

    private static DeviceInfoBuilder getDeviceInfoBuilder() {
        return ServiceLocator.deviceInfoBuilder.getValue();
    }

    private static AppInfo getAppInfo() {
        return ServiceLocator.appInfo.getValue();
    }

    private static SayKitDirectory getSayKitDirectory() {
        return ServiceLocator.sayKitDirectory.getValue();
    }
}
