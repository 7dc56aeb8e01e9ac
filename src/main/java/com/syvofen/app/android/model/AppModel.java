/*
 * Holds one app version number, which Gson reads and writes through its exposed field.
 */
package com.syvofen.app.android.model;

import com.google.gson.annotations.Expose;

public class AppModel {
    @Expose private long version;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }
}
