package by.pellevan

/**
 * For example, databaseName("events") gives "pellevan_events.db".
 */
object DatabaseNames {
    /** The file name of the SQLite database called [name]. */
    @JvmStatic
    fun databaseName(name: String): String = "pellevan_$name.db"
}
