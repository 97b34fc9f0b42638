/*
 * Resolves the host app's package name and version from an Android context supplied through a
 * dependencies object. The constructor reads the package name first, then builds an AppVersion
 * from this instance, which calls back into findPackageInfo to read the version.
 */
package pellevan.shared.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public final class AppInfoImpl implements AppInfo, AppInfo.Dependencies {
    public final AppInfo.Dependencies dependencies;
    public final String packageName;
    public final AppVersion version;

    public AppInfoImpl(AppInfo.Dependencies dependencies) {
        this.dependencies = dependencies;
        this.packageName = getContext().getPackageName();
        // Must follow the packageName assignment, because AppVersion reads getPackageName() from
        // this partly built instance.
        this.version = new AppVersion(this);
    }

    /** Returns the package info with meta data, or null when it cannot be read. */
    public static final PackageInfo findPackageInfo(AppInfoImpl appInfo, PackageManager packageManager, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Any failure, including a package that is not installed, is swallowed and leaves the
            // result null.
            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (Throwable unused) {
        }
        return packageInfo;
    }

    @Override
    public Context getContext() {
        return this.dependencies.getContext();
    }

    @Override
    public final String getPackageName() {
        return this.packageName;
    }

    @Override
    public final AppInfo.Version getVersion() {
        return this.version;
    }
}
