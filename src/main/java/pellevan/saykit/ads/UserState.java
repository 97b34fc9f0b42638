/*
 * Mutable holder for per-user flags, identifiers, an optional language override and two
 * string-to-int maps. It is exposed only through plain getters and setters, with no validation or
 * locking.
 */
package pellevan.saykit.ads;

import java.util.Map;

import kotlin.collections.MapsKt;

import pellevan.saykit.SayKitLanguage;

public final class UserState {
    /**
     * Booleans start false, and the strings and the language start null until their setters run.
     */
    private boolean consetWasGranted;
    private String idfv;
    private boolean isPremium;
    private boolean isSmartUser;
    private SayKitLanguage overriddenSystemLanguage;
    private String playerId;
    private boolean rateAppPopupWasShowed;
    /**
     * Both maps start as MapsKt.emptyMap. Setters replace the reference without copying, so the
     * caller's map is what the getters later return.
     */
    private Map<String, Integer> adsGroupPeriodEnds = MapsKt.emptyMap();
    private Map<String, Integer> adsGroupPeriodImpressions = MapsKt.emptyMap();

    public final Map<String, Integer> getAdsGroupPeriodEnds() {
        return adsGroupPeriodEnds;
    }

    public final Map<String, Integer> getAdsGroupPeriodImpressions() {
        return adsGroupPeriodImpressions;
    }

    public final boolean getConsetWasGranted() {
        return consetWasGranted;
    }

    public final String getIdfv() {
        return idfv;
    }

    public final SayKitLanguage getOverriddenSystemLanguage() {
        return overriddenSystemLanguage;
    }

    public final String getPlayerId() {
        return playerId;
    }

    public final boolean getRateAppPopupWasShowed() {
        return rateAppPopupWasShowed;
    }

    /**
     * The premium and smart-user getters use the is prefix, while their setters are setPremium and
     * setSmartUser.
     */
    public final boolean isPremium() {
        return isPremium;
    }

    public final boolean isSmartUser() {
        return isSmartUser;
    }

    /**
     * Nothing checks the argument, so a null map is stored as well and is then returned by the
     * getter.
     */
    public final void setAdsGroupPeriodEnds(Map<String, Integer> adsGroupPeriodEnds) {
        this.adsGroupPeriodEnds = adsGroupPeriodEnds;
    }

    public final void setAdsGroupPeriodImpressions(Map<String, Integer> adsGroupPeriodImpressions) {
        this.adsGroupPeriodImpressions = adsGroupPeriodImpressions;
    }

    public final void setConsetWasGranted(boolean consetWasGranted) {
        this.consetWasGranted = consetWasGranted;
    }

    public final void setIdfv(String idfv) {
        this.idfv = idfv;
    }

    public final void setOverriddenSystemLanguage(SayKitLanguage overriddenSystemLanguage) {
        this.overriddenSystemLanguage = overriddenSystemLanguage;
    }

    public final void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public final void setPremium(boolean isPremium) {
        this.isPremium = isPremium;
    }

    public final void setRateAppPopupWasShowed(boolean rateAppPopupWasShowed) {
        this.rateAppPopupWasShowed = rateAppPopupWasShowed;
    }

    public final void setSmartUser(boolean isSmartUser) {
        this.isSmartUser = isSmartUser;
    }
}
