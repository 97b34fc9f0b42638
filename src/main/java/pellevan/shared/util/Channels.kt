@file:JvmName("Channels")

package pellevan.shared.util

import kotlinx.coroutines.channels.SendChannel

/** Java's form of [SendChannel.trySend]: true if the element was sent. */
@JvmName("trySend")
fun <E> trySend(channel: SendChannel<E>, element: E): Boolean = channel.trySend(element).isSuccess
