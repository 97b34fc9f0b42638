/*
 * Handles each value emitted by an update-popup flow by ignoring the value itself, logging and
 * tracking the click as an analytics event, then opening the app's store page. Both store links
 * are built from the package name that the app info provider reports. The market launcher is tried
 * first, and the suspending URL opener runs only when that launch fails.
 */
package pellevan.saykit.ads;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlinx.coroutines.flow.FlowCollector;

public final class AppUpdateClickCollector implements FlowCollector {

    public final AppUpdateManager manager;

    public AppUpdateClickCollector(AppUpdateManager appUpdateManager) {
        this.manager = appUpdateManager;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        AppUpdateManager appUpdateManager = this.manager;
        appUpdateManager.delegate.getLogger().logDebug("[AppUpdateManager][clickUpdate]");
        EventLogger.track(appUpdateManager.delegate.getAnalytics(), "sk_app_update_popup_click", false, false, null, null, 0, 0, 0, 0, null, null, null, 4094);
        String packageName = appUpdateManager.delegate.getAppInfoProvider().delegate.getAppInfo().getPackageName();
        String marketUrl = StringConcat.concat("market://details?id=", packageName);
        String webUrl = StringConcat.concat("https://play.google.com/store/apps/details?id=", packageName);
        ForwardingNetworkComponents networkComponents = appUpdateManager.delegate.getNetworkComponents();
        // Throws NullPointerException here if the network components are null, before any link is
        // opened.
        networkComponents.getClass();
        // Opens the store app first and falls back to the store web page
        Object result = !networkComponents.delegate.getMarketLauncher().open(marketUrl)? networkComponents.delegate.getUrlOpener().open(webUrl, continuation) == IntrinsicsKt.getCOROUTINE_SUSPENDED()? IntrinsicsKt.getCOROUTINE_SUSPENDED(): Unit.INSTANCE: Unit.INSTANCE;
        // The result is already either the suspension marker or Unit, so it is returned as is.
        // Returning the marker tells the coroutine machinery that the emit will finish later.
        return result == IntrinsicsKt.getCOROUTINE_SUSPENDED()? IntrinsicsKt.getCOROUTINE_SUSPENDED(): result;
    }
}
