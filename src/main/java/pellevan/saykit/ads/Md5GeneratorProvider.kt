package pellevan.saykit.ads

import pellevan.shared.common.Md5Generator

/**
 * Each call returns a new Md5Generator, typed only as Any.
 */
object Md5GeneratorProvider : () -> Any {
    override fun invoke(): Any {
        return Md5Generator()
    }
}
