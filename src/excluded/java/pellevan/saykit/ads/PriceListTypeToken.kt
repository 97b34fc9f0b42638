/*
 * Gson type token that keeps the List<Price> element type for deserialization.
 */
package pellevan.saykit.ads

import com.google.gson.reflect.TypeToken

internal class PriceListTypeToken : TypeToken<List<Price>>()
