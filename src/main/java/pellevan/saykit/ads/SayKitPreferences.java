/*
 * Keeps SayKit's persisted user values across two stores. SharedPreferences from a
 * ServiceContainer holds the first-start flag and the advertising id. The Prefs singleton holds
 * currencies, level, first start time and playing time. Language, premium, smart-user and
 * rate-popup flags are read from the static UserStateStore under its LOCK.
 */
package pellevan.saykit.ads;

import android.content.SharedPreferences;

import kotlin.time.Duration;
import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

import pellevan.saykit.SayKitLanguage;
import pellevan.shared.util.Durations;

public final class SayKitPreferences implements Storage, PreferencesHolder {
    public final PreferencesHolder delegate;
    public boolean firstStart;
    public int hardCurrency;
    public int softCurrency;
    public int level;
    public String advertisingId;

    public SayKitPreferences(ServiceContainer services) {
        this.delegate = services;
        // Fields are read once here; first_start defaults to true when it has never been written.
        this.firstStart = getPreferences().getBoolean("first_start", true);
        Prefs store = Prefs.INSTANCE;
        // Counters are snapshotted at construction, so later writes to Prefs are not reflected in
        // these fields.
        this.hardCurrency = store.getInt("SAYKIT_ANALYTIC_HCURRENCY");
        this.softCurrency = store.getInt("SAYKIT_ANALYTIC_SCURRENCY");
        this.level = store.getInt("SAYKIT_ANALYTIC_LEVEL");
        this.advertisingId = getPreferences().getString("advertising_id", null);
    }

    @Override
    public final SharedPreferences getPreferences() {
        return this.delegate.getPreferences();
    }

    public final String getAdvertisingId() {
        return this.advertisingId;
    }

    /**
     * Updates memory first, then persists with apply, which commits to disk asynchronously.
     */
    public final void setAdvertisingId(String value) {
        this.advertisingId = value;
        this.delegate.getPreferences().edit().putString("advertising_id", value).apply();
    }

    public final void setLanguageKey(String languageKey) {
        // Holding LOCK keeps the key change and the save together with respect to other readers of
        // UserStateStore.
        synchronized (UserStateStore.LOCK) {
            UserStateStore.languageKey = languageKey;
            UserStateStore.save();
        }
    }

    public final boolean isFirstStart() {
        return this.firstStart;
    }

    public final void markFirstStartDone() {
        // The first start's time, from which the session day milestones count.
        if (this.firstStart) Prefs.INSTANCE.putInt("SAYKIT_FIRST_START_TIMESTAMP", (int) TimeUtils.currentSeconds());
        // The flag is cleared after the write, so repeat calls keep the original timestamp; a
        // second call leaves the stored seconds unchanged.
        this.firstStart = false;
        this.delegate.getPreferences().edit().putBoolean("first_start", false).apply();
    }

    public final Duration getFirstStartTimestamp() {
        // Converts the stored int seconds to a Duration, so a stored 1700 gives 1700 s.
        return Durations.box(DurationKt.toDuration(Prefs.INSTANCE.getInt("SAYKIT_FIRST_START_TIMESTAMP"), DurationUnit.SECONDS));
    }

    public final SayKitLanguage getLanguage() {
        SayKitLanguage language;
        // Each of these getters copies the static value under LOCK and returns it after the lock
        // is released.
        synchronized (UserStateStore.LOCK) {
            language = UserStateStore.language;
        }
        return language;
    }

    public final long getPlayingTime() {
        // Returns the Duration as its raw long, which is how Java sees Kotlin Duration values;
        // PlayingTimeTracker starts its total from this.
        return DurationKt.toDuration(Prefs.INSTANCE.getInt("SAYKIT_PLAYING_TIME"), DurationUnit.SECONDS);
    }

    public final boolean isPremium() {
        boolean premium;
        synchronized (UserStateStore.LOCK) {
            premium = UserStateStore.premium;
        }
        return premium;
    }

    public final boolean isSmartUser() {
        boolean smartUser;
        synchronized (UserStateStore.LOCK) {
            smartUser = UserStateStore.smartUser;
        }
        return smartUser;
    }

    public final boolean isRateAppShown() {
        boolean rateAppShown;
        synchronized (UserStateStore.LOCK) {
            rateAppShown = UserStateStore.rateAppPopupWasShowed;
        }
        return rateAppShown;
    }
}
