/*
 * Runs each of the game's ad callbacks through invokeGameCallback, which reports anything thrown
 * under the caller's tag. The displayed and revenue-paid callbacks are read from SayKit's nullable
 * fields and receive the ad's JSON text, while the closed callbacks are passed in by the caller.
 */
package pellevan.saykit.ads

import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import pellevan.saykit.SayKit
import pellevan.saykit.SayKitInterstitialClosedCallback
import pellevan.saykit.SayKitRewardedClosedCallback

// The game's ad callbacks. As with RevenuePaidNotifier, what a callback throws goes to the logger,
// the event log as "sk_exception" and Crashlytics, and does not stop the ads.

internal inline fun invokeGameCallback(tag: String, callback: () -> Unit) {
    // Catching Throwable also contains Errors thrown by the game's code, not only Exceptions.
    try {
        callback()
    } catch (e: Throwable) {
        SayKit.logger.logException(tag, e)
        SayKit.eventLogger.log(type = "sk_exception", tag = tag, message = e.message)
        Firebase.crashlytics.recordException(e)
    }
}

/**
 * If the callback field is null, nothing runs and nothing is reported.
 */
internal fun invokeBannerDisplayedCallback(json: String, tag: String) =
    invokeGameCallback(tag) { SayKit.bannerDisplayedCallback?.invoke(json) }

internal fun invokeInterstitialDisplayedCallback(json: String, tag: String) =
    invokeGameCallback(tag) { SayKit.interstitialDisplayedCallback?.invoke(json) }

internal fun invokeInterstitialRevenuePaidCallback(json: String, tag: String) =
    invokeGameCallback(tag) { SayKit.interstitialRevenuePaidCallback?.invoke(json) }

internal fun invokeInterstitialClosedCallback(callback: SayKitInterstitialClosedCallback, tag: String) =
    invokeGameCallback(tag) { callback.onInterstitialClosed() }

internal fun invokeRewardedDisplayedCallback(json: String, tag: String) =
    invokeGameCallback(tag) { SayKit.rewardedDisplayedCallback?.invoke(json) }

/**
 * The rewarded flag is handed to onRewardedClosed unchanged.
 */
internal fun invokeRewardedClosedCallback(callback: SayKitRewardedClosedCallback, rewarded: Boolean, tag: String) =
    invokeGameCallback(tag) { callback.onRewardedClosed(rewarded) }
