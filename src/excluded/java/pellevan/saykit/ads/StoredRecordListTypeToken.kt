/*
 * Captures List<StoredRecord> as a Gson TypeToken, so Gson keeps the element type when it parses.
 */
package pellevan.saykit.ads

import com.google.gson.reflect.TypeToken

internal class StoredRecordListTypeToken : TypeToken<List<StoredRecord>>()
