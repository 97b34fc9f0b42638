/*
 * Captures the generic type UserState so that Gson can deserialize into it.
 */
package pellevan.saykit.ads

import com.google.gson.reflect.TypeToken

internal class ResponseTypeToken : TypeToken<UserState>()
