// Stand-in for Answers' StartCheckoutEvent (analytics SDK, not served).
package com.crashlytics.android.answers;

public class StartCheckoutEvent {
}
