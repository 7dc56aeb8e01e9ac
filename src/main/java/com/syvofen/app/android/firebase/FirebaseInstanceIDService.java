/*
 * Handles registration token refresh by storing the new messaging token in preferences. It then
 * repeats the user-topic subscription, which does nothing while logged out.
 */
package com.syvofen.app.android.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.syvofen.app.android.helper.PreferencesHelper;

@SuppressWarnings("FieldCanBeLocal")
public class FirebaseInstanceIDService extends FirebaseInstanceIdService {


    private static final String TAG = "MyFirebaseIdService";
    String token;

    @Override
    public void onTokenRefresh() {
        //Get hold of the registration token
        token = FirebaseInstanceId.getInstance().getToken();
        PreferencesHelper.setFcmToken(token);
        FirebaseHelper.subscribeNotifications();
    }
}
