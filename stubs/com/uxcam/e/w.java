// Stand-in for UXCam's bundled, renamed HTTP client (session-recording SDK, not served; see
// com.uxcam.UXCam): w is the client, z the request (z.a its builder), p a form body (p.a its
// builder), y a call, f the callback, ab the response and ac its body. They hand on to the served
// OkHttp 3.14.9.
//
// System property "recorder.url": when set (e.g. https://127.0.0.1:9/ or a test server's
// http://127.0.0.1:<port>/), every request goes to that base instead of its own scheme, host and
// port, with its own path resolved against the base (a base ending in "/" keeps its path as a
// prefix). Runs and tests set it so that nothing leaves the machine.
package com.uxcam.e;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class w {
    static final String BASE_URL_PROPERTY = "recorder.url";

    private final OkHttpClient client;

    public w() {
        this.client = new OkHttpClient();
    }

    public y a(z request) {
        Request okRequest = request.request;
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base != null && !base.isEmpty()) {
            HttpUrl target = HttpUrl.get(base).resolve(okRequest.url().encodedPath().substring(1));
            okRequest = okRequest.newBuilder().url(target).build();
        }
        return new y(client.newCall(okRequest));
    }
}
