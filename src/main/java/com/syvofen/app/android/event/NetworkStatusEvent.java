package com.syvofen.app.android.event;

/**
 * Posted on EventBus whenever the network connectivity changes.
 */
public class NetworkStatusEvent {
}
