/*
 * Supplies the shared platform services as lazily built singletons. Each Lazy wraps a provider,
 * which creates its value on the first call to the matching getter; every later call returns that
 * same value. Providers built with this receive the holder itself, so their value can come from
 * the stored context or from the other getters; the INSTANCE providers are not given the holder.
 * Kotlin's default lazy guards each first build with a lock, so concurrent first calls still end
 * up with one instance.
 */
package pellevan.saypromo;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;

import pellevan.saykit.ads.DateTimeFormatterProvider;
import pellevan.saykit.ads.DurationProvider;
import pellevan.saykit.ads.Md5GeneratorProvider;

import pellevan.shared.common.AppInfo;
import pellevan.shared.common.CurrentDateTime;
import pellevan.shared.common.DateTimeFormatter;
import pellevan.shared.common.IdGenerator;
import pellevan.shared.common.Md5Generator;
import pellevan.shared.common.TimeDiffer;
import pellevan.shared.manager.AdvertisingIdManager;
import pellevan.shared.manager.DeviceIdManager;
import pellevan.shared.manager.JsonManager;
import pellevan.shared.platform.AdvertisingClient;
import pellevan.shared.platform.CurrentDuration;
import pellevan.shared.platform.SettingsProperty;
import pellevan.shared.platform.SystemInfo;

public final class DefaultDependencies implements SayPromo.Dependencies {
    /**
     * These three initializers run before the constructor body assigns context. That is harmless
     * only because a lazy provider runs on the first getValue, so no getter should be called while
     * the object is still being constructed.
     */
    public final Lazy advertisingClient$delegate = LazyKt.lazy(new AdvertisingClientProvider(this));
    public final Lazy advertisingIdManager$delegate = LazyKt.lazy(new AdvertisingIdManagerProvider(this));
    public final Lazy appInfo$delegate = LazyKt.lazy(new AppInfoProvider(this));
    public final Context context;
    public final Lazy currentDateTime$delegate;
    public final Lazy currentDuration$delegate;
    public final Lazy dateTimeFormatter$delegate;
    public final Lazy deviceIdManager$delegate;
    public final Lazy idGenerator$delegate;
    public final Lazy md5Generator$delegate;
    public final Lazy settingsProperty$delegate;
    public final Lazy sharedJsonManager$delegate;
    public final Lazy systemInfo$delegate;
    public final Lazy timeDiffer$delegate;

    public DefaultDependencies(Context context) {
        // Keeps the application context rather than the one passed in, so this long-lived holder
        // does not keep a shorter-lived context, such as an activity, alive.
        this.context = context.getApplicationContext();
        currentDateTime$delegate = LazyKt.lazy(new CurrentDateTimeProvider(this));
        // These INSTANCE providers are shared objects that are not given this holder, so their
        // values are built without the context or the other services.
        currentDuration$delegate = LazyKt.lazy(DurationProvider.INSTANCE);
        dateTimeFormatter$delegate = LazyKt.lazy(DateTimeFormatterProvider.INSTANCE);
        deviceIdManager$delegate = LazyKt.lazy(new DeviceIdManagerProvider(this));
        idGenerator$delegate = LazyKt.lazy(IdGeneratorProvider.INSTANCE);
        md5Generator$delegate = LazyKt.lazy(Md5GeneratorProvider.INSTANCE);
        settingsProperty$delegate = LazyKt.lazy(new SettingsPropertyProvider(this));
        sharedJsonManager$delegate = LazyKt.lazy(new JsonManagerProvider(this));
        systemInfo$delegate = LazyKt.lazy(new SystemInfoProvider(this));
        timeDiffer$delegate = LazyKt.lazy(new TimeDifferProvider(this));
    }

    @Override
    public final AdvertisingClient getAdvertisingClient() {
        // The Lazy is untyped, so the provider's result is only checked by this cast on first
        // access. A provider that returns another type fails here with ClassCastException.
        return (AdvertisingClient) advertisingClient$delegate.getValue();
    }

    @Override
    public final AdvertisingIdManager getAdvertisingIdManager() {
        return (AdvertisingIdManager) advertisingIdManager$delegate.getValue();
    }

    @Override
    public final AppInfo getAppInfo() {
        return (AppInfo) appInfo$delegate.getValue();
    }

    @Override
    public final Context getContext() {
        // Returned directly, not through a Lazy, because it is fixed once in the constructor.
        return context;
    }

    @Override
    public final CurrentDateTime getCurrentDateTime() {
        return (CurrentDateTime) currentDateTime$delegate.getValue();
    }

    @Override
    public final CurrentDuration getCurrentDuration() {
        return (CurrentDuration) currentDuration$delegate.getValue();
    }

    @Override
    public final DateTimeFormatter getDateTimeFormatter() {
        return (DateTimeFormatter) dateTimeFormatter$delegate.getValue();
    }

    @Override
    public final DeviceIdManager getDeviceIdManager() {
        return (DeviceIdManager) deviceIdManager$delegate.getValue();
    }

    @Override
    public final IdGenerator getIdGenerator() {
        return (IdGenerator) idGenerator$delegate.getValue();
    }

    @Override
    public final Md5Generator getMd5Generator() {
        return (Md5Generator) md5Generator$delegate.getValue();
    }

    @Override
    public final SettingsProperty getSettingsProperty() {
        return (SettingsProperty) settingsProperty$delegate.getValue();
    }

    @Override
    public final JsonManager getSharedJsonManager() {
        return (JsonManager) sharedJsonManager$delegate.getValue();
    }

    @Override
    public final SystemInfo getSystemInfo() {
        return (SystemInfo) systemInfo$delegate.getValue();
    }

    @Override
    public final TimeDiffer getTimeDiffer() {
        return (TimeDiffer) timeDiffer$delegate.getValue();
    }
}
