/*
 * Lookup table from MaxNetworkResponseInfo.AdLoadState ordinals to switch case numbers: AD_LOADED
 * maps to 1, FAILED_TO_LOAD maps to 2, and any other state is left at 0.
 */
package pellevan.saykit.ads;

import com.applovin.mediation.MaxNetworkResponseInfo;

public abstract class AdLoadStateSwitchMap {
    public static final int[] $SwitchMap$com$applovin$mediation$MaxNetworkResponseInfo$AdLoadState;

    static {
        int[] map = new int[MaxNetworkResponseInfo.AdLoadState.values().length];
        // NoSuchFieldError is swallowed so that an SDK lacking this constant leaves its slot at 0
        // instead of failing class initialisation.
        try {
            map[MaxNetworkResponseInfo.AdLoadState.AD_LOADED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[MaxNetworkResponseInfo.AdLoadState.FAILED_TO_LOAD.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$applovin$mediation$MaxNetworkResponseInfo$AdLoadState = map;
    }
}
