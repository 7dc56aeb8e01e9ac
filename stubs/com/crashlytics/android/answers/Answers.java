// Stand-in for Answers (analytics SDK, not served). Events go to android.util.Log under the tag
// "Answers"; nothing leaves the machine.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final String TAG = "Answers";
    private static final Answers INSTANCE = new Answers();

    private Answers() {
    }

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        Log.d(TAG, "custom: " + event);
    }

    /**
     * The event argument is ignored and only its kind is logged, whereas the real Answers records
     * each event's attributes.
     */
    public void logLevelStart(LevelStartEvent event) {
        Log.d(TAG, "levelStart");
    }

    public void logAddToCart(AddToCartEvent event) {
        Log.d(TAG, "addToCart");
    }

    public void logInvite(InviteEvent event) {
        Log.d(TAG, "invite");
    }

    public void logLogin(LoginEvent event) {
        Log.d(TAG, "login");
    }

    public void logPurchase(PurchaseEvent event) {
        Log.d(TAG, "purchase");
    }

    public void logSignUp(SignUpEvent event) {
        Log.d(TAG, "signUp");
    }

    public void logStartCheckout(StartCheckoutEvent event) {
        Log.d(TAG, "startCheckout");
    }
}
