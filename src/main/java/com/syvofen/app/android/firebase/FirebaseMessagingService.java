/*
 * Turns incoming push messages into local notifications. onMessageReceived reads a JSON payload
 * from the "json" data entry and parses it with Gson as a PaymentModel. Its paid flag selects the
 * payment-verified or the subscription-expired texts. showNotification then posts a notification
 * that opens LogsActivity when tapped. Messages without that entry are ignored, and any exception
 * during parsing is only logged.
 */
package com.syvofen.app.android.firebase;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.syvofen.app.android.R;
import com.syvofen.app.android.activity.LogsActivity;
import com.syvofen.app.android.model.PaymentModel;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = "FirebaseMessaging";
    /**
     * Pre-incremented in showNotification, so the first id is 1 and each message gets a new id
     * rather than replacing the previous notification. The static counter starts again at 0 in a
     * new process.
     */
    private static int notificationId;

    /**
     * Display the notification
     *
     * @param title Title of the notification
     * @param body  Body of the notification
     */
    private void showNotification(String title, String body) {
        Intent notificationIntent = new Intent(this, LogsActivity.class);
        // If LogsActivity is already in the task, the activities above it are closed instead of
        // stacking another copy.
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(),
                R.mipmap.ic_launcher);


        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent. Since the intent carries no extras, each tap opens the same screen.
        PendingIntent contentIntent = PendingIntent.getActivity(
                this,
                0,
                notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setLargeIcon(bitmap)
                .setContentText(body)
                .setSound(defaultSoundUri)
                .setSmallIcon(R.drawable.white_logo)
                .setContentIntent(contentIntent);

        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(++notificationId, notificationBuilder.build());

    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        Log.d(TAG, "onMessageReceived: ");

        // Only the data map is checked; a message without a "json" entry produces no notification.
        if (remoteMessage.getData() == null || !remoteMessage.getData().containsKey("json")) {
            return;
        }
        try {
            // Malformed JSON throws here and is caught below, so a bad payload is logged and shows
            // nothing.
            PaymentModel model = new Gson().fromJson(remoteMessage.getData().get("json"), PaymentModel.class);
            if (model.isPaid()) {
                showNotification(getString(R.string.payment_verified_notification_title),
                        getString(R.string.payment_verified_notification_body));
            } else {
                showNotification(getString(R.string.subscription_expired_notification_title),
                        getString(R.string.subscription_expired_notification_body));
            }
        } catch (Exception ex) {
            Log.d(TAG, "onMessageReceived: " + ex.getMessage());
        }
    }
}
