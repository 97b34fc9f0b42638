/*
 * Each call to invoke returns a new AdvertisingClient built from the app's DefaultDependencies,
 * typed as Any.
 */
package pellevan.saypromo

import pellevan.shared.platform.AdvertisingClient

internal class AdvertisingClientProvider(
    private val app: DefaultDependencies,
) : () -> Any {
    override fun invoke(): Any {
        return AdvertisingClient(app)
    }
}
