/*
 * Reads the app's own version name from the package manager and falls back to an empty string when
 * the package lookup fails.
 */
package app.core.common.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Facts about the installed app, read from the package manager.
 */
public abstract class AppInfo {

    // The manifest's versionName, or "" if the package can't be read.
    public static String getVersionName(Context context) {
        try {
            // Flags 0 asks for no extra package details, since only versionName is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
