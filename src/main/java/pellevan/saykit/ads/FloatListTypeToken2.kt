/*
 * Gson type token that keeps the List<Float> element type past erasure.
 */
package pellevan.saykit.ads

import com.google.gson.reflect.TypeToken

internal class FloatListTypeToken2 : TypeToken<List<Float>>()
