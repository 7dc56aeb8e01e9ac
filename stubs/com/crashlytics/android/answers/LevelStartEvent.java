// Stand-in for Answers' LevelStartEvent (analytics SDK, not served).
package com.crashlytics.android.answers;

public class LevelStartEvent {
}
