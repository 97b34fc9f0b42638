/*
 * Checks that the Play install referrer reaches the device info sent with the first start's config
 * request. Robolectric's package manager is given the Play Store package with a service that
 * handles the referrer binding action. Binding to that component returns a stub whose answer
 * carries a referrer padded with spaces. fetch runs on the app scope while the main looper is
 * idled, since Robolectric delivers service connection callbacks on it. buildJson(1) then builds
 * the request body, whose install_referrer is expected to be trimmed.
 */
package pellevan.saykit.ads

import android.app.Activity
import android.content.ComponentName
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.gson.JsonParser
import com.unity3d.player.UnityPlayer
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InstallReferrerTest {
    @Test
    fun theFirstStartsConfigRequestCarriesThePlayInstallReferrer() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnityPlayer.currentActivity = activity
        // The device's Play Store, with its install referrer service.
        val service = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply {
            packageName = service.packageName
            versionCode = 90_000_000
            applicationInfo = ApplicationInfo().apply { packageName = service.packageName }
        })
        // Registers both the service and an intent filter for the binding action, so an intent
        // with that action resolves to this component.
        shadowOf(activity.packageManager).addServiceIfNotPresent(service)
        shadowOf(activity.packageManager).addIntentFilterForService(service, IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"))
        shadowOf(activity.application).setComponentNameAndServiceForBindService(service, object : IGetInstallReferrerService.Stub() {
            // The spaces around the value test that the stored referrer is trimmed.
            override fun c(request: Bundle) = Bundle().apply { putString("install_referrer", " utm_source=promo ") }
        })

        val fetch = ServiceLocator.appScope.value.launch { ServiceLocator.installReferrer.value.fetch() }
        val end = System.nanoTime() + 10_000_000_000
        // Waits up to ten seconds; a fetch that does not finish still reaches the assertion, which
        // then fails.
        while (!fetch.isCompleted && System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val request = JsonParser.parseString(ServiceLocator.deviceInfoBuilder.value.buildJson(1)).asJsonObject
        assertEquals("utm_source=promo", request["install_referrer"].asString)
    }
}
