/*
 * Looks up a localized text by its code and reduces the three localization outcomes to a plain
 * string.
 */
package pellevan.saykit.ads;

import kotlin.NoWhenBranchMatchedException;

import pellevan.saykit.SayKitLocalization;

public abstract class LocalizationText {
    public static String getText(LocalizationSource localizationSource, String code) {
        // The source must be a ManagerState, or this cast throws ClassCastException. Only the code
        // is passed, and all other lookup arguments are null.
        SayKitLocalization localization = ((ManagerState) localizationSource).resolveLocalization(code, null, null, null, null, null);
        if (localization instanceof SayKitLocalization.Default) {
            return ((SayKitLocalization.Default) localization).getText();
        }
        // Missing translations fall back to the key itself
        if (localization instanceof SayKitLocalization.NotFound) {
            return localization.getCode();
        }
        if (localization instanceof SayKitLocalization.Translated) {
            return ((SayKitLocalization.Translated) localization).getText();
        }
        // Reached only when resolveLocalization returns null or another subtype, which ends in
        // NoWhenBranchMatchedException.
        throw new NoWhenBranchMatchedException();
    }
}
