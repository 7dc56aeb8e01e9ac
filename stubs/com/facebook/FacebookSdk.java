// Stand-in for the Facebook SDK's FacebookSdk. The real SDK can only sign in against Facebook's
// own service, which no machine here reaches; this stand-in signs in one account it holds itself
// (see login.LoginManager).
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private FacebookSdk() {
    }

    /**
     * Nothing to set up: the stand-in's account and session live in memory.
     */
    public static void sdkInitialize(Context applicationContext) {
    }
}
