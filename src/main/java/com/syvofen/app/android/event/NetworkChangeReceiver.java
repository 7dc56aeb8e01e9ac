package com.syvofen.app.android.event;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;

/**
 * Tells the screens on EventBus that the connectivity changed; App registers it at start.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Posts a new event per broadcast without reading the intent.
        EventBus.getDefault().post(new NetworkStatusEvent());
    }
}
