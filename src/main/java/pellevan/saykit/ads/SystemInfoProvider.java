/*
 * Lookup contract exposing only the platform SystemInfo.
 */
package pellevan.saykit.ads;

import pellevan.shared.platform.SystemInfo;

public interface SystemInfoProvider {
    SystemInfo getSystemInfo();
}
