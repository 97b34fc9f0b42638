/*
 * Captures StoredConfig as a Gson TypeToken that Gson can deserialize into.
 */
package pellevan.saykit.ads

import com.google.gson.reflect.TypeToken

internal class ConfigTypeToken2 : TypeToken<StoredConfig>()
