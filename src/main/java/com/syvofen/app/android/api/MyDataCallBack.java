/*
 * Adapts Retrofit's two callback methods into one abstract onResponse(Result<T>), so network
 * failures and HTTP replies reach the caller by the same path. A result is successful only when
 * the HTTP status is 2xx and the body itself reports success. The message comes from the body, or
 * from the HTTP status line when the status is not 2xx. The raw data JSON is stored so that
 * Result.getData can parse it into T later.
 */
package com.syvofen.app.android.api;

import com.syvofen.app.android.api.response.GetResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class MyDataCallBack<T> implements Callback<GetResponse> {
    private Class<T> tClass;
    private Result<T> result;

    public MyDataCallBack(Class<T> tClass) {
        this.tClass = tClass;
    }

    @Override
    public void onFailure(Call<GetResponse> call, Throwable t) {
        result = new Result<>(tClass);
        result.setSuccessful(false);
        result.setMsg(t.getMessage());
        // Only this path sets the network flag, so callers can tell a request that got no reply
        // from one the server refused.
        result.setNetworkError(true);
        onResponse(result);
    }

    public abstract void onResponse(Result<T> result);

    @Override
    public void onResponse(Call<GetResponse> call, Response<GetResponse> response) {
        result = new Result<>(tClass);
        if (response.isSuccessful()) {
            // The body is dereferenced without a null check on the 2xx path.
            result.setSuccessful(response.isSuccessful() && response.body().isSuccess());
            result.setMsg(response.body().getMsg());
        } else {
            result.setSuccessful(false);
            result.setMsg(response.message());
        }

        // The JSON is kept whenever a body exists, even if the body reports failure.
        if (response.body() != null) {
            result.setJson(response.body().getData());
        }

        onResponse(result);
    }
}
