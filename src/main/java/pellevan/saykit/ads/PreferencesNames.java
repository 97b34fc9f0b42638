/*
 * Works out, once at construction, two preference file names from the app package name, and
 * forwards getAppInfo to the wrapped ServiceContainer. For package com.example.game the names are
 * com.example.game_preferences and com.example.game.v2.playerprefs.
 */
package pellevan.saykit.ads;

import pellevan.shared.common.AppInfo;

public final class PreferencesNames implements AppInfoProvider {
    public final AppInfoProvider component;
    public final String preferencesName;
    public final String logTag;
    public final String playerPrefsName;

    public PreferencesNames(ServiceContainer component) {
        this.component = component;
        // getAppInfo reads component, so the assignment above must come first.
        preferencesName = getAppInfo().getPackageName() + "_preferences";
        logTag = "SayKit";
        playerPrefsName = getAppInfo().getPackageName() + ".v2.playerprefs";
    }

    @Override
    public final AppInfo getAppInfo() {
        return component.getAppInfo();
    }
}
