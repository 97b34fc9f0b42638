package pellevan.saykit.ads;

/**
 * Amazon APS's privacy setting, as SayKit writes it.
 */
public interface ApsPrivacy {
    /**
     * ConsentManager.settle calls this only when the user consented.
     */
    void applyGdprPreference();
}
