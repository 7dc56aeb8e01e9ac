// Stand-in for UXCam's AppInfo (session-recording SDK, not served; see com.uxcam.UXCam).
package com.uxcam.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppInfo {
    private AppInfo() {
    }

    /**
     * The app's package name.
     */
    public static String getBuildIdentifier(Context context) {
        return context.getPackageName();
    }

    /**
     * The app's version name, or "" when it has none.
     */
    public static String getAppVersion(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
