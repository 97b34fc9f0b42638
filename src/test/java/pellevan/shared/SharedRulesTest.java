/*
 * Checks two shared rules under Robolectric: how the device id is derived from the android_id in
 * Settings.Secure and cached, and how JsonBundles maps JSON values to Bundle entries by their
 * type.
 */
package pellevan.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import pellevan.bridge.unity.JsonBundles;
import pellevan.shared.common.Md5Generator;
import pellevan.shared.manager.DeviceIdManager;
import pellevan.shared.manager.DeviceIdManagerImpl;
import pellevan.shared.platform.SettingsProperty;
import pellevan.shared.platform.SettingsPropertyKt;

@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {
    @Test
    public void deviceIdIsTheMd5OfTheAndroidIdOnceCached() {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), "android_id", " abc ");
        SettingsProperty settings = SettingsPropertyKt.SettingsProperty(() -> context);
        DeviceIdManagerImpl manager = new DeviceIdManagerImpl(new DeviceIdManager.Dependencies() {
            public Md5Generator getMd5Generator() {
                return pellevan.shared.common.Md5GeneratorKt.Md5Generator();
            }

            public SettingsProperty getSettingsProperty() {
                return settings;
            }
        });
        // Clears any cached id, so the first read computes it from the setting just written.
        manager.setValue(null);

        // The trimmed id "abc" is hashed.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", manager.getValue());
        Settings.Secure.putString(context.getContentResolver(), "android_id", "other");
        // The read still gives the cached hash: changing the setting has no effect until
        // setValue(null) clears it.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", manager.getValue());

        // A blank id reads as none, and none gives an empty id.
        Settings.Secure.putString(context.getContentResolver(), "android_id", "  ");
        manager.setValue(null);
        assertEquals("", manager.getValue());
        manager.setValue(null);
    }

    @Test
    public void jsonBecomesABundleByValueType() throws Exception {
        Bundle bundle = JsonBundles.toBundle(new JSONObject(
                "{\"b\":true,\"i\":7,\"l\":12345678901,\"d\":1.5,\"s\":\"x\",\"o\":{\"n\":2},\"a\":[1],\"z\":null}"));

        assertEquals(true, bundle.getBoolean("b"));
        // A JSON number within Int range is stored as an Integer.
        assertEquals(7, bundle.get("i"));
        // 12345678901 exceeds the Int range, so it is kept as a Long.
        assertEquals(12345678901L, bundle.get("l"));
        assertEquals(1.5, bundle.get("d"));
        assertEquals("x", bundle.get("s"));
        // A nested object becomes a nested Bundle.
        assertEquals(2, bundle.getBundle("o").get("n"));
        // Arrays and JSON null are left out instead of being stored.
        assertFalse(bundle.containsKey("a"));
        assertFalse(bundle.containsKey("z"));
    }
}
