// Stand-in for Fabric (analytics SDK, not served). It only notes its kits in the log; nothing
// leaves the machine.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static final String TAG = "Fabric";
    private static Fabric singleton;

    private Fabric() {
    }

    /**
     * The first call sets Fabric up; later calls return the same instance.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Kit kit : kits) {
                Log.d(TAG, "kit " + kit.getClass().getSimpleName());
            }
        }
        return singleton;
    }
}
