// Stand-in for Sinch's verification ConfigBuilder (phone verification SDK, not served; see SinchVerification).
package com.sinch.verification;

import android.content.Context;

public class ConfigBuilder {
    private String applicationKey;
    private Context context;

    ConfigBuilder() {
    }

    public ConfigBuilder applicationKey(String applicationKey) {
        this.applicationKey = applicationKey;
        return this;
    }

    public ConfigBuilder context(Context context) {
        this.context = context;
        return this;
    }

    public Config build() {
        return new Config(applicationKey, context);
    }
}
