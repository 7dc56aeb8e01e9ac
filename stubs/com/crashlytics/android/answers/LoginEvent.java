// Stand-in for Answers' LoginEvent (analytics SDK, not served).
package com.crashlytics.android.answers;

public class LoginEvent {
}
