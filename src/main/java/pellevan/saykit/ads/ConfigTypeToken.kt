/*
 * Captures the generic type RemoteConfig so that Gson can deserialize into it.
 */
package pellevan.saykit.ads

import com.google.gson.reflect.TypeToken

internal class ConfigTypeToken : TypeToken<RemoteConfig>()
