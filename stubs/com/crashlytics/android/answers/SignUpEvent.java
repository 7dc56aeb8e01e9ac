// Stand-in for Answers' SignUpEvent (analytics SDK, not served).
package com.crashlytics.android.answers;

public class SignUpEvent {
}
