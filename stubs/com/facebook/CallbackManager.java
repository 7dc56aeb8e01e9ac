// Stand-in for the Facebook SDK's CallbackManager (sign-in stand-in; see login.LoginManager).
package com.facebook;

import android.content.Intent;

/**
 * The real manager hands sign-in results from Facebook's web or app screens to the callbacks. The
 * stand-in signs in without leaving the app, so no activity result is ever its own.
 */
public interface CallbackManager {
    /**
     * @return whether the result belonged to a sign-in; always false here
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
