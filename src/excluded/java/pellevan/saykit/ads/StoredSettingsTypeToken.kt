/*
 * Captures StoredSettings as a Gson TypeToken, giving Gson the target type for stored settings.
 */
package pellevan.saykit.ads

import com.google.gson.reflect.TypeToken

internal class StoredSettingsTypeToken : TypeToken<StoredSettings>()
