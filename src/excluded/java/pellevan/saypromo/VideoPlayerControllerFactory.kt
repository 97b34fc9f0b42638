/*
 * Each call to invoke returns a new VideoPlayerController built from the held dependency
 * container, typed as Any to callers.
 */
package pellevan.saypromo

import pellevan.saypromo.core.VideoPlayerController

internal class VideoPlayerControllerFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return VideoPlayerController(dependencies)
    }
}
