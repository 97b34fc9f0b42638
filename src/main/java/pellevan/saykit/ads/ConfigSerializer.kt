package pellevan.saykit.ads

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** The remote config as JSON. A JSON text read into a config changes only the fields it names. */
object ConfigSerializer {
    private val gson = Gson()

    @JvmStatic
    fun serialize(config: RemoteConfig): String = gson.toJson(config)

    @JvmStatic
    fun deserializeInto(config: RemoteConfig, json: String) {
        // Starts from the current config, so keys absent from json keep their values.
        val merged = gson.toJsonTree(config).asJsonObject
        // Malformed or non-object json throws here, before config is changed.
        merge(merged, JsonParser.parseString(json).asJsonObject)
        // Only runtime, ads_settings and game_messages are copied back.
        val read = gson.fromJson<RemoteConfig>(merged, ConfigTypeToken().type)
        config.runtime = read.runtime
        config.ads_settings = read.ads_settings
        config.game_messages = read.game_messages
    }

    private fun merge(target: JsonObject, source: JsonObject) {
        for ((key, value) in source.entrySet()) {
            val old: JsonElement? = target.get(key)
            // Objects merge key by key: {"a":1,"b":2} with {"b":3} gives {"a":1,"b":3}; arrays and
            // null replace.
            if (old is JsonObject && value is JsonObject) merge(old, value) else target.add(key, value)
        }
    }
}

/** How a block of a v2 config response is compressed; the ids are the protocol's. */
enum class Compression(val id: Int) {
    GZIP(1),
    Brotli(2);

    companion object {
        /**
         * An unknown id gives null.
         */
        fun create(id: Int): Compression? = entries.firstOrNull { it.id == id }
    }
}

/** Text files in SayKit's storage. */
object FileStorage {
    @JvmStatic
    fun writeText(file: java.io.File, text: String) = file.writeText(text)

    fun readText(file: java.io.File): String = file.readText()
}
