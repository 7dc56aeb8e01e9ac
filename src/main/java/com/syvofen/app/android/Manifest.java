/*
 * Holds the package-scoped C2D_MESSAGE permission name as a string constant.
 */
package com.syvofen.app.android;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.syvofen.app.android.permission.C2D_MESSAGE";
    }
}
