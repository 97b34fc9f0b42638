/*
 * Holds process-wide debug switches and the preferences key that RemoteConfigManager stores the
 * config's debug level under.
 */
package pellevan.saykit.ads;

public abstract class DebugFlags {
    public static boolean debugEnabled = false;
    public static boolean debugAllowed = true;

    public static final String debugFlagKey = "sayKitDebugFlag";

    public static Logger getLogger() {
        return ServiceLocator.logger.getValue();
    }
}
