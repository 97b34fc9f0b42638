package pellevan.saykit.ads

/**
 * The front of the analytics events: builds one event through the sink's event dispatcher, with
 * the sink's session id and time unless [session] and [time] are given.
 */
object EventLogger {
    /**
     * Unset session and time are filled at call time: refreshSessionId is called only when session
     * is null, and the sink's current date-time is read only when time is null.
     */
    fun log(
        analytics: ForwardingCoroutineComponents,
        name: String,
        flushNow: Boolean = false,
        forceDebug: Boolean = false,
        session: String? = null,
        time: String? = null,
        value: Int = 0,
        value2: Int = 0,
        value3: Int = 0,
        value4: Int = 0,
        param: String? = null,
        extra: String? = null,
        tag: String? = null,
    ) {
        // The dispatcher's order differs from log's: first the four numbers, then the name, the
        // three texts, session, time and the two flags.
        analytics.eventDispatcher.enqueueEvent(
            value, value2, value3, value4, name, param, extra, tag,
            session ?: analytics.sessionIdProvider.refreshSessionId(),
            time ?: analytics.currentDateTime.value,
            flushNow, forceDebug,
        )
    }

    /** The ads' form: [data] and [place] are the event's two texts. */
    fun sendEvent(name: String, value1: Int = 0, value2: Int = 0, data: String? = null, place: String? = null) =
        log(ServiceLocator.analytics.value, name, value = value1, value2 = value2, param = data, extra = place)

    /** An event of [type] with [tag] and [message] as its two texts. */
    fun log(type: String, tag: String?, message: String?) =
        log(ServiceLocator.analytics.value, type, param = tag, extra = message)

    /** Java's form: every argument given, the mask naming those left at their defaults. */
    @JvmStatic
    fun track(
        analytics: ForwardingCoroutineComponents, name: String, flushNow: Boolean, forceDebug: Boolean,
        session: String?, time: String?, value: Int, value2: Int, value3: Int, value4: Int,
        param: String?, extra: String?, tag: String?, mask: Int,
    ) = log(analytics, name, flushNow, forceDebug, session, time, value, value2, value3, value4, param, extra, tag)

    /**
     * Same as track. The mask is not read, so every argument passes through as given, null and 0
     * included.
     */
    @JvmStatic
    fun logEvent(
        analytics: ForwardingCoroutineComponents, name: String, flushNow: Boolean, forceDebug: Boolean,
        session: String?, time: String?, value: Int, value2: Int, value3: Int, value4: Int,
        param: String?, extra: String?, tag: String?, mask: Int,
    ) = log(analytics, name, flushNow, forceDebug, session, time, value, value2, value3, value4, param, extra, tag)
}

/**
 * The exception's name and message become the event's two texts, param and extra.
 */
fun ForwardingCoroutineComponents.trackEvent(eventName: String, exceptionName: String? = null, exceptionMessage: String? = null) =
    EventLogger.log(this, eventName, param = exceptionName, extra = exceptionMessage)

fun ForwardingCoroutineComponents.track(
    name: String,
    value: Int = 0,
    value2: Int = 0,
    param: String? = null,
    extra: String? = null,
    session: String? = null,
    time: String? = null,
) = EventLogger.log(this, name, session = session, time = time, value = value, value2 = value2, param = param, extra = extra)
