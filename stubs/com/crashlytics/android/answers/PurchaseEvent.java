// Stand-in for Answers' PurchaseEvent (analytics SDK, not served).
package com.crashlytics.android.answers;

public class PurchaseEvent {
}
