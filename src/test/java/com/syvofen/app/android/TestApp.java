package com.syvofen.app.android;

import com.facebook.login.LoginManager;
import com.syvofen.app.android.activity.RegisterActivity;
import com.syvofen.app.android.fragment.RegisterSubscription2Fragment;
import com.syvofen.app.android.helper.PreferencesHelper;

import java.util.ArrayList;

/**
 * The app as each test starts it: Robolectric makes a new Application per test in one process, so
 * the static state a real process starts without is cleared before App.onCreate runs.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        PreferencesHelper.preferences = null;
        RegisterActivity.sUserRegistrationData = null;
        RegisterSubscription2Fragment.resetAccountModel = false;
        isDualSimActive = false;
        sim1Ok = false;
        sim2Ok = false;
        setSim1SubscriptionModel(null);
        setSim2SubscriptionModel(null);
        setOperatorCreditNumbers(new ArrayList<>());
        setAppVersion(0);
        LoginManager.getInstance().logOut();
        super.onCreate();
    }
}
