/*
 * Supplies a device id that is computed once and then cached in shared state in DeviceIdManagerKt,
 * guarded by a common lock. The id is the MD5 generator's output for the android_id setting read
 * through SettingsProperty. setValue can replace the cached value at any time.
 */
package pellevan.shared.manager;

import pellevan.shared.common.Md5Generator;
import pellevan.shared.platform.SettingsProperty;
import pellevan.shared.util.StringKt;

public final class DeviceIdManagerImpl implements DeviceIdManager, DeviceIdManager.Dependencies {
    public final DeviceIdManager.Dependencies dependencies;

    public DeviceIdManagerImpl(DeviceIdManager.Dependencies dependencies) {
        this.dependencies = dependencies;
    }

    @Override
    public Md5Generator getMd5Generator() {
        return this.dependencies.getMd5Generator();
    }

    @Override
    public SettingsProperty getSettingsProperty() {
        return this.dependencies.getSettingsProperty();
    }

    /** Returns the cached device id, deriving it from the MD5 of android_id on first use. */
    @Override
    public final String getValue() {
        String value;
        // Reads and writes both go through the same lock, so a concurrent setValue cannot
        // interleave with the first computation.
        synchronized (DeviceIdManagerKt.getLock()) {
            value = DeviceIdManagerKt.getCachedValue();
            if (value == null) {
                String androidId = getSettingsProperty().get("android_id");
                String hash = null;
                if (androidId != null) {
                    try {
                        hash = getMd5Generator().generate(androidId);
                    } catch (Throwable unused) {
                    }
                }
                // A missing android_id or a failing hash gives an empty string. That empty string
                // is cached too, so the lookup is not retried unless setValue replaces it.
                if (hash == null) {
                    hash = StringKt.emptyString();
                }
                value = hash;
                DeviceIdManagerKt.setCachedValue(value);
            }
        }
        return value;
    }

    @Override
    public final void setValue(String value) {
        synchronized (DeviceIdManagerKt.getLock()) {
            DeviceIdManagerKt.setCachedValue(value);
        }
    }
}
