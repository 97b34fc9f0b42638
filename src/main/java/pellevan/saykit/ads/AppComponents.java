/*
 * Declares getters for app info, Firebase context, the SayKit files directory, app key settings,
 * logger and analytics.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.AppInfo;

public interface AppComponents {

    AppInfo getAppInfo();

    FirebaseContext getFirebaseContext();

    SayKitDirectory getFiles();

    AppKeyConfig getSettings();

    Logger getLogger();

    ForwardingCoroutineComponents getAnalytics();
}
