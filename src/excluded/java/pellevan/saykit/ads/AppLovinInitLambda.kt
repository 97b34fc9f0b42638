/*
 * Passes the AppLovin SDK and optional Amazon ad id to the holder's core preferences initializer.
 */
package pellevan.saykit.ads

import com.applovin.sdk.AppLovinSdk

internal suspend fun appLovinInitLambda(
    holder: InitHolder,
    appLovinSdk: AppLovinSdk,
    amazonAdId: String?
) {
    holder.coreComponents.preferences.initialize(
        appLovinSdk = appLovinSdk,
        amazonAdId = amazonAdId
    )
}
