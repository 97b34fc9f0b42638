/*
 * Builds, once at class load, a table that maps SayKitLanguage ordinals to fixed case numbers 1 to
 * 18 for switch statements on languages.
 */
package pellevan.saykit.ads;

import pellevan.saykit.SayKitLanguage;

public abstract class LanguageSwitchMap {
    // Maps SayKitLanguage ordinals to the case numbers used by switch statements
    public static final int[] $SwitchMap$pellevan$saykit$SayKitLanguage;

    static {
        // Sized from allValues, so every ordinal has a slot. Ordinals not assigned below keep 0,
        // which matches no case.
        int[] is = new int[SayKitLanguage.allValues().length];
        try {
            // Each assignment sits in its own try, so a language constant missing at run time only
            // leaves its slot at 0 instead of failing class initialization. For example, English
            // gets 3, so a switch on English through this table lands on case 3.
            is[SayKitLanguage.Arabic.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[SayKitLanguage.Chinese.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[SayKitLanguage.English.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[SayKitLanguage.French.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            is[SayKitLanguage.German.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            is[SayKitLanguage.Hindi.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            is[SayKitLanguage.Indonesian.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            is[SayKitLanguage.Italian.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            is[SayKitLanguage.Japanese.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            is[SayKitLanguage.Korean.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            is[SayKitLanguage.Polish.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            is[SayKitLanguage.Portuguese.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            is[SayKitLanguage.Russian.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            is[SayKitLanguage.Spanish.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            is[SayKitLanguage.Thai.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            is[SayKitLanguage.Turkish.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        try {
            is[SayKitLanguage.Ukrainian.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
        try {
            is[SayKitLanguage.Vietnamese.ordinal()] = 18;
        } catch (NoSuchFieldError e) {}
        // The table is published only after all slots are filled, because the static initializer
        // runs once per class load.
        $SwitchMap$pellevan$saykit$SayKitLanguage = is;
    }
}
