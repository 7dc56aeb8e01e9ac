// Part of the UXCam stand-in's HTTP client (see w): a request.
package com.uxcam.e;

import okhttp3.Request;

public final class z {
    final Request request;

    z(Request request) {
        this.request = request;
    }

    public static class a {
        private final Request.Builder builder = new Request.Builder();

        public a() {
        }

        public a a(String url) {
            builder.url(url);
            return this;
        }

        /**
         * Makes it a POST of the form.
         */
        public a a(p body) {
            builder.post(body.body);
            return this;
        }

        public z a() {
            return new z(builder.build());
        }
    }
}
