/*
 * Converts JSON data: an org.json object is copied key by key into an Android Bundle, and two
 * helpers read single Gson values, with a default when the key is absent.
 */
package pellevan.bridge.unity;

import android.os.Bundle;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonBundles {
    // Nested objects become nested bundles; values of other types are skipped.
    public static Bundle toBundle(JSONObject json) throws JSONException {
        Bundle bundle = new Bundle();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // For example {"n":3,"o":{"s":"x"},"a":[1]} yields int n = 3, a nested bundle o
            // holding string s = "x", and no entry for a.
            Object value = json.get(key);
            if (value instanceof Boolean) {
                bundle.putBoolean(key, (boolean)value);
            } else if (value instanceof Byte) {
                bundle.putByte(key, ((Number)value).byteValue());
            } else if (value instanceof Double) {
                bundle.putDouble(key, ((Number)value).doubleValue());
            } else if (value instanceof Float) {
                bundle.putFloat(key, ((Number)value).floatValue());
            } else if (value instanceof Integer) {
                bundle.putInt(key, ((Number)value).intValue());
            } else if (value instanceof JSONObject) {
                bundle.putBundle(key, toBundle((JSONObject)value));
            } else if (value instanceof Long) {
                bundle.putLong(key, ((Number)value).longValue());
            } else if (value instanceof Short) {
                bundle.putShort(key, ((Number)value).shortValue());
            } else if (value instanceof String) {
                bundle.putString(key, (String)value);
            }
        }
        return bundle;
    }

    public static boolean getBoolean(JsonObject json, String key) {
        JsonElement value = json.get(key);
        // Only a missing key maps to false; any present element, including a JSON null, is handed
        // to getAsBoolean.
        return value == null ? false : value.getAsBoolean();
    }

    public static String getString(JsonObject json, String key) {
        JsonElement value = json.get(key);
        // A missing key gives null; a present element is converted by getAsString, so a number
        // comes back as its text.
        return value == null ? null : value.getAsString();
    }
}
