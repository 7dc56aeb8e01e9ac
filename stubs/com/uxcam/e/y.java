// Part of the UXCam stand-in's HTTP client (see w): one call.
package com.uxcam.e;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class y {
    private final Call call;

    y(Call call) {
        this.call = call;
    }

    /**
     * Sends the request in the background. The body is read before the callback hears of the
     * response; a failure to read it counts as a failure of the call.
     */
    public void a(final f callback) {
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.a(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body;
                try (ResponseBody responseBody = response.body()) {
                    body = responseBody.string();
                } catch (IOException e) {
                    callback.a(e);
                    return;
                }
                callback.a(new ab(response.code(), response.isSuccessful(), new ac(body)));
            }
        });
    }
}
