/*
 * Each call to invoke returns a new CreativeDownloader built from the held dependency container,
 * typed as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.CreativeDownloader

internal class CreativeDownloaderFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return CreativeDownloader(dependencies)
    }
}
