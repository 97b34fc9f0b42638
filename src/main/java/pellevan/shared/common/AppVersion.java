/*
 * Reads the app's version code and version name once, at construction, through the package info
 * lookup in AppInfoImpl.
 */
package pellevan.shared.common;

import android.content.pm.PackageInfo;

import kotlin.text.StringsKt;

import pellevan.shared.util.StringKt;

public final class AppVersion implements AppInfo.Version {
    public final int code;
    public final String name;

    /**
     * Relies on appInfo already having its package name and context set.
     */
    public AppVersion(AppInfoImpl appInfo) {
        PackageInfo info = AppInfoImpl.findPackageInfo(appInfo, appInfo.getContext().getPackageManager(), appInfo.getPackageName());
        String versionName;
        // When the package info cannot be read, the version falls back to code 0 and an empty
        // name.
        if (info == null) {
            this.code = 0;
            versionName = StringKt.emptyString();
        } else {
            this.code = info.versionCode;
            // Version name is trimmed of surrounding whitespace; a missing one gives an empty name.
            versionName = info.versionName == null ? StringKt.emptyString() : StringsKt.trim(info.versionName).toString();
        }
        this.name = versionName;
    }

    @Override
    public final int getCode() {
        return this.code;
    }

    @Override
    public final String getName() {
        return this.name;
    }
}
