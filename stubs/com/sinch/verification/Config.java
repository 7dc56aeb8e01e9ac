// Stand-in for Sinch's verification Config (phone verification SDK, not served; see SinchVerification).
package com.sinch.verification;

import android.content.Context;

public class Config {
    final String applicationKey;
    final Context context;

    Config(String applicationKey, Context context) {
        this.applicationKey = applicationKey;
        this.context = context;
    }
}
