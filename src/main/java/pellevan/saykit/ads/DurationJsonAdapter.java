/*
 * Gson adapter that stores TimeSpan values in JSON as a whole number of seconds, in both
 * directions.
 */
package pellevan.saykit.ads;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import kotlin.time.DurationKt;
import kotlin.time.DurationUnit;

public final class DurationJsonAdapter implements JsonDeserializer, JsonSerializer {
    @Override // com.google.gson.JsonDeserializer
    public final Object deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) {
        // Reads the element as a long count of seconds, so 90 becomes a 90-second duration; Gson
        // throws if the element is not a primitive or is not numeric.
        long toDuration = DurationKt.toDuration(jsonElement.getAsJsonPrimitive().getAsLong(), DurationUnit.SECONDS);
        return new TimeSpan(toDuration);
    }

    @Override // com.google.gson.JsonSerializer
    public final JsonElement serialize(Object value, Type type, JsonSerializationContext jsonSerializationContext) {
        TimeSpan timeSpan = (TimeSpan) value;
        // Writes the value back through Durations.inWholeSeconds, so a 90-second TimeSpan
        // serializes as 90.
        return new JsonPrimitive(Long.valueOf(pellevan.shared.util.Durations.inWholeSeconds(timeSpan.value)));
    }
}
