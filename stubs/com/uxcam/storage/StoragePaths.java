// Stand-in for UXCam's StoragePaths (session-recording SDK, not served; see com.uxcam.UXCam).
package com.uxcam.storage;

import android.app.ActivityThread;

import java.io.File;

public final class StoragePaths {
    private StoragePaths() {
    }

    /**
     * The directory recorded sessions wait in before upload, in the app's files directory. The
     * stand-in records none, so it is not created.
     */
    public static String getSessionsDirectory() {
        return new File(ActivityThread.currentApplication().getFilesDir(), "UXCam/sessions").getAbsolutePath();
    }
}
