package com.syvofen.app.android.api.response;

import com.google.gson.JsonElement;
import com.syvofen.app.android.response.BaseResponse;

/**
 * The envelope every endpoint answers: success and msg as in BaseResponse, plus the payload. The
 * payload is handed on as JSON text for Result to parse; a plain string payload is handed on as is.
 */
public class GetResponse extends BaseResponse {
    private JsonElement data;

    public String getMsg() {
        return getStatusMessage();
    }

    public String getData() {
        // A missing "data" field and a JSON null both give null.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        // For example, "data":"ok" gives ok without quotes, "data":5 gives "5", and "data":{"a":1}
        // gives {"a":1}.
        return data.isJsonPrimitive() ? data.getAsString() : data.toString();
    }
}
