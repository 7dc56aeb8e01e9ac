// Stand-in for Crashlytics (crash reporting kit, not served): a kit with nothing to do here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

/**
 * Reports no crashes, unlike the real kit.
 */
public class Crashlytics extends Kit {
}
