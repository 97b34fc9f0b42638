/*
 * Bridges AppLovin's initialization callback to a suspended coroutine: the waiting continuation is
 * resumed with the SDK configuration once initialization reports back.
 */
package pellevan.saykit.ads;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CancellableContinuationImpl;

public final class AppLovinInitListener implements AppLovinSdk.SdkInitializationListener {
    public final CancellableContinuation continuation;

    public AppLovinInitListener(CancellableContinuation continuation) {
        this.continuation = continuation;
    }

    @Override // com.applovin.sdk.AppLovinSdk.SdkInitializationListener
    public final void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        // The configuration is passed as the plain result value, so the awaiting code receives it
        // directly as the return of its suspension.
        this.continuation.resumeWith(appLovinSdkConfiguration);
    }
}
