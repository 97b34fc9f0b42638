package pellevan.saykit.ads

/** The remote config's 0/1 switches. */
object FlagUtils {
    /**
     * Only exactly 1 is on, so 0, 2 and -1 are all off.
     */
    @JvmStatic
    fun isEnabled(flag: Int): Boolean = flag == 1

    /**
     * Same test as isEnabled.
     */
    @JvmStatic
    fun isTrue(flag: Int): Boolean = flag == 1
}
