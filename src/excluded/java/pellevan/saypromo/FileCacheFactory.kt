/*
 * Each invoke builds a new FileCache on the shared dependencies and returns it as Any.
 */
package pellevan.saypromo

import pellevan.saypromo.core.FileCache

internal class FileCacheFactory(
    private val dependencies: DependencyContainer,
) : () -> Any {
    override fun invoke(): Any {
        return FileCache(dependencies)
    }
}
