// Stand-in for Answers' AddToCartEvent (analytics SDK, not served).
package com.crashlytics.android.answers;

public class AddToCartEvent {
}
