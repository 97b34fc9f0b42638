/*
 * Converts SayKitLanguage values to and from Gson JSON as a single integer, the language's Unity
 * code, in both directions.
 */
package pellevan.saykit.ads;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import pellevan.saykit.SayKitLanguage;

public final class LanguageJsonAdapter implements JsonDeserializer, JsonSerializer {

    @Override
    public final Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // getAsJsonPrimitive throws if json is an object or an array, and getAsInt throws for a
        // non-numeric primitive.
        int type = json.getAsJsonPrimitive().getAsInt();
        return SayKitLanguage.Companion.create(type);
    }

    @Override
    public final JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
        // The cast throws ClassCastException if the adapter is ever handed a value of another
        // type.
        SayKitLanguage language = (SayKitLanguage) src;
        return new JsonPrimitive(Integer.valueOf(language.getUnityCode()));
    }
}
