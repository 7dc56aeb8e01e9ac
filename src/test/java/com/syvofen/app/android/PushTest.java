/*
 * Tests push handling: messages fed straight into the messaging service must raise notifications,
 * and a token refresh must store the token and subscribe the signed-in user's topic. message()
 * builds each payload by wrapping JSON under a "json" data key. The token test first creates a
 * backend user through SubscriptionsTest's setUp and signIn.
 */
package com.syvofen.app.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.syvofen.app.android.activity.LogsActivity;
import com.syvofen.app.android.firebase.FirebaseInstanceIDService;
import com.syvofen.app.android.firebase.FirebaseMessagingService;
import com.syvofen.app.android.helper.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.syvofen.app.android.SubscriptionsTest.setUp;
import static com.syvofen.app.android.SubscriptionsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages and the push token.
 */
@RunWith(BackendTestRunner.class)
public class PushTest {

    @Test
    public void aPaymentMessageNotifiesAndItsTapOpensTheLog() throws Exception {
        // Building and creating the service runs its onCreate, as the system would, before any
        // message arrives.
        FirebaseMessagingService service = Robolectric.buildService(FirebaseMessagingService.class).create().get();
        service.onMessageReceived(message("{\"operator\":\"zain\",\"simSlot\":0,\"paid\":true,\"timestamp\":1}"));
        service.onMessageReceived(message("{\"operator\":\"zain\",\"simSlot\":0,\"paid\":false,\"timestamp\":2}"));
        // A message without the json key must be dropped quietly, which the count of two below
        // checks.
        service.onMessageReceived(new RemoteMessage(new HashMap<>()));

        // The assertions below take index 0 as the paid message and index 1 as the unpaid one.
        List<Notification> shown = shadowOf(App.getInstance().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(2, shown.size());
        assertEquals(App.getInstance().getString(R.string.payment_verified_notification_title), shadowOf(shown.get(0)).getContentTitle());
        assertEquals(App.getInstance().getString(R.string.payment_verified_notification_body), shadowOf(shown.get(0)).getContentText());
        assertEquals(App.getInstance().getString(R.string.subscription_expired_notification_title), shadowOf(shown.get(1)).getContentTitle());
        assertEquals(App.getInstance().getString(R.string.subscription_expired_notification_body), shadowOf(shown.get(1)).getContentText());

        // Sending the tap's PendingIntent makes Robolectric record the activity it would start,
        // which is read back next.
        shown.get(0).contentIntent.send();
        Intent opened = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(LogsActivity.class.getName(), opened.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP makes the tap reuse an open log screen rather than stack
        // another.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void aNewTokenIsKeptAndTheSignedInUsersTopicSubscribed() throws Exception {
        setUp("zain", "zain_post", null, null);
        String uid = signIn();
        // The topic must be absent before the refresh; otherwise the final assertion would pass
        // without the service doing anything.
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains(uid));
        Robolectric.buildService(FirebaseInstanceIDService.class).create().get().onTokenRefresh();
        assertEquals(FirebaseInstanceId.getInstance().getToken(), PreferencesHelper.getFcmToken());
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(uid));
    }

    /**
     * Wraps the JSON in a data map under "json"; the message carries no other fields.
     */
    private static RemoteMessage message(String json) {
        Map<String, String> data = new HashMap<>();
        data.put("json", json);
        return new RemoteMessage(data);
    }
}
