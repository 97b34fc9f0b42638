package by.pellevan

/** The kind of an event; stored in the `batching` column of the `requests` table. */
enum class EventCategory { Base }
