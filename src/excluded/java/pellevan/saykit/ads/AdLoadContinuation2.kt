/*
 * Keeps the working values of AdLoader.load alive while it is suspended, so the load can continue
 * after a resume. invokeSuspend stores the value it is resumed with and changes label. It then
 * calls AdLoader.load again with this object as the continuation argument.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package pellevan.saykit.ads

import com.applovin.mediation.MaxAdFormat
import com.applovin.sdk.AppLovinSdk
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope

// Holds the suspended state of AdLoader.load between resumptions.
internal class AdLoadContinuation2(completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    /**
     * invokeSuspend sets the high bit of label with a bitwise or, so the other bits are kept on
     * every resume.
     */
    var label = 0

    var producerScope: ProducerScope<*>? = null
    var bannerManager: AdBannerManager? = null
    var sdk: AppLovinSdk? = null
    var format: MaxAdFormat? = null
    var adUnitId: String? = null
    var loadState: AdLoadState? = null
    var data: AdLoadData? = null
    var tempRef: Ref.ObjectRef<*>? = null
    var loadedRef: Ref.ObjectRef<*>? = null
    var countRef: Ref.IntRef? = null
    var indexRef: Ref.IntRef? = null
    var firstCounter: Int = 0
    var secondCounter: Int = 0
    var startTime: Long = 0
    var completeTime: Long = 0
    var revenue: Double = 0.0
    var imp: Double = 0.0
    var result: Any? = null

    override fun invokeSuspend(result: Any?): Any? {
        // The resumed value is saved before re-entering AdLoader.load.
        this.result = result
        label = label or 0x80000000.toInt()
        // This object is the only argument passed besides zeros and nulls.
        return AdLoader.load(0, 0, 0, 0L, 0L, 0L, null, null, null, this, null, null, null, null, null, null)
    }
}
