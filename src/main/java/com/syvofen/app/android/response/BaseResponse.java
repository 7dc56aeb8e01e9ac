/*
 * Holds the common status fields of a JSON reply, which Gson fills from the keys success, msg and
 * errorCode; the getters only read them.
 */
package com.syvofen.app.android.response;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("msg")
    private String statusMessage;

    @SerializedName("errorCode")
    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public String getStatusMessage() {
        return statusMessage;
    }

    public boolean isSuccess() {
        return success;
    }
}
