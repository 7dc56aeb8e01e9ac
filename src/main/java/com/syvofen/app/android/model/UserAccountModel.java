/*
 * Plain holder pairing an account key with a SIM serial; both fields start null and change only
 * through its setters.
 */
package com.syvofen.app.android.model;

public class UserAccountModel {
    private String accountKey;
    private String simSerial;

    public String getAccountKey() {
        return accountKey;
    }

    public String getSimSerial() {
        return simSerial;
    }

    public void setAccountKey(String accountKey) {
        this.accountKey = accountKey;
    }

    public void setSimSerial(String simSerial) {
        this.simSerial = simSerial;
    }
}
