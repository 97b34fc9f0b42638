/*
 * Captures List<Float> as a Gson TypeToken, so Gson parses the elements as Float values.
 */
package pellevan.saykit.ads

import com.google.gson.reflect.TypeToken

internal class FloatListTypeToken : TypeToken<List<Float>>()
