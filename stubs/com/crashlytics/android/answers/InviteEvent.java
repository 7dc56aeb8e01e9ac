// Stand-in for Answers' InviteEvent (analytics SDK, not served).
package com.crashlytics.android.answers;

public class InviteEvent {
}
