/*
 * On a privacy click, tracks the click, then launches the named server request on the main scope
 * without waiting for it.
 */
package pellevan.saykit.ads

import kotlinx.coroutines.launch

internal class GdprClickHandler(private val requestName: String) : () -> Unit {
    override fun invoke() {
        ConsentManager.analytics().trackEvent(eventName = "gdpr_privacy_click")
        ServiceLocator.mainScope.value.launch {
            serverRequestLambda(requestName)
        }
    }
}
