/*
 * Saves the progress of Processor.process so it can be resumed. On each resume, invokeSuspend
 * stores the value it receives and sets the high bit of state. It then calls process again with
 * the owning Processor and this object. reference holds a Processor across suspension.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.ads

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Holds the suspended state of Processor.process between resumptions.
internal class ProcessContinuation(
    private val owner: Processor,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {

    var state = 0

    var reference: Processor? = null
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        state = state or 0x80000000.toInt()
        return Processor.process(owner, this)
    }
}
