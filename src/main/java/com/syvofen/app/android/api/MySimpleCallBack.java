/*
 * Same adaptation as MyDataCallBack, but it hands back the response data as a raw string in a
 * SimpleResult instead of JSON to be parsed into a type. Failures and non-2xx replies carry the
 * throwable's message or the HTTP status message.
 */
package com.syvofen.app.android.api;

import com.syvofen.app.android.api.response.GetResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MySimpleCallBack implements Callback<GetResponse> {
    private SimpleResult result;

    @Override
    public void onFailure(Call<GetResponse> call, Throwable t) {
        result = new SimpleResult();
        result.setSuccessful(false);
        result.setMsg(t.getMessage());
        // The network flag marks that no HTTP reply arrived; the non-2xx branch below leaves it
        // false.
        result.setNetworkError(true);
        onResponse(result);
    }

    public abstract void onResponse(SimpleResult result);

    @Override
    public void onResponse(Call<GetResponse> call, Response<GetResponse> response) {
        result = new SimpleResult();
        if (response.isSuccessful()) {
            result.setSuccessful(response.isSuccessful() && response.body().isSuccess());
            result.setMsg(response.body().getMsg());
            // Data is copied only for 2xx replies, so it stays null for failures and error
            // statuses.
            result.setData(response.body().getData());
        } else {
            result.setSuccessful(false);
            result.setMsg(response.message());
        }

        onResponse(result);
    }
}
