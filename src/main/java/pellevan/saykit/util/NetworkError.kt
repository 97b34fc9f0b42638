package pellevan.saykit.util

import java.io.IOException

/** A server that could not be reached or that answered with an error. */
class NetworkError(message: String) : IOException(message)
