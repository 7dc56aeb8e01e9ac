/*
 * Outcome of a call made through MyDataCallBack: success and network-error flags, a message, and
 * the raw data JSON. getData parses that JSON into the target class with Gson on demand.
 */
package com.syvofen.app.android.api;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

public class Result<T> {
    private Class<T> tClass;
    private String json;
    private String msg;
    private boolean successful;
    /**
     * False unless MyDataCallBack's failure path sets it.
     */
    private boolean isNetworkError = false;
    private String TAG = Result.class.getSimpleName();

    public Result(Class<T> tClass) {
        this.tClass = tClass;
    }

    @Nullable
    public T getData() {
        // Null or empty JSON, and JSON that Gson fails to parse, both yield null.
        T t = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                // A new Gson instance parses on every call, so repeated calls return separate
                // objects.
                t = new Gson().fromJson(json, tClass);

            } catch (Exception e) {
                Log.d(TAG, "getData: ");
            }
        }

        return t;
    }

    public String getJson() {
        return json;
    }

    public String getMsg() {
        return msg;
    }

    public Class<T> gettClass() {
        return tClass;
    }

    public boolean isNetworkError() {
        return isNetworkError;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setJson(String json) {
        this.json = json;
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

    /**
     * Changing the class makes later getData calls parse the same JSON as the new type.
     */
    public void settClass(Class<T> tClass) {
        this.tClass = tClass;
    }
}
