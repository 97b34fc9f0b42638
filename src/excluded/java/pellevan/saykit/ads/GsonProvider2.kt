/*
 * Builds a new Gson instance on each call. Custom type adapters are registered for ConfigValue,
 * SayKitLanguage and TimeSpan, so values of those types are read and written through their
 * adapters. A shared provider instance is exposed through the companion.
 */
package pellevan.saykit.ads

import com.google.gson.GsonBuilder
import pellevan.saykit.SayKitLanguage

internal class GsonProvider2 : () -> Any {
    companion object {
        val instance = GsonProvider2()
    }

    override operator fun invoke(): Any {
        val builder = GsonBuilder()
        val configValue = ConfigValueAdapter()
        val language = LanguageJsonAdapter()
        val timeSpan = DurationJsonAdapter()
        builder.registerTypeAdapter(ConfigValue::class.java, configValue)
        builder.registerTypeAdapter(SayKitLanguage::class.java, language)
        builder.registerTypeAdapter(TimeSpan::class.java, timeSpan)
        return builder.create()
    }
}
