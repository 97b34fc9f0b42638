/*
 * Reaches the Gson held by ServiceLocator and turns objects into trimmed JSON text; serialize
 * throws IllegalArgumentException rather than returning blank output.
 */
package pellevan.saykit.ads;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import pellevan.shared.util.StringKt;

public final class SharedGson {
    public static final int defaultFlags;

    static {
        defaultFlags = 0;
    }

    public static Gson getGson() {
        return ServiceLocator.gson.getValue();
    }

    public static final <T> String serialize(T t, Type type) {
        String trimOrNullIfBlank = StringKt.getTrimOrNullIfBlank(getGson().toJson(t, type));
        if (trimOrNullIfBlank != null) {
            return trimOrNullIfBlank;
        }
        throw new IllegalArgumentException("Failed to serialize object");
    }
}
