/*
 * Plain holder for the outcome that MySimpleCallBack reports: a success flag, a message, a
 * network-error flag and the raw data string. Data stays null unless the HTTP reply was 2xx.
 */
package com.syvofen.app.android.api;

public class SimpleResult {
    private String msg;
    private boolean successful;
    /**
     * Stays false unless the callback's failure path marks the call as having got no reply.
     */
    private boolean isNetworkError = false;
    private String data;

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isNetworkError() {
        return isNetworkError;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNetworkError(boolean networkError) {
        isNetworkError = networkError;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
