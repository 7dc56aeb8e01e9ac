// Part of the UXCam stand-in's HTTP client (see w): a url-encoded form body.
package com.uxcam.e;

import okhttp3.FormBody;

public final class p {
    final FormBody body;

    p(FormBody body) {
        this.body = body;
    }

    public static class a {
        private final FormBody.Builder builder = new FormBody.Builder();

        public a() {
        }

        public a a(String name, String value) {
            builder.add(name, value);
            return this;
        }

        public p a() {
            return new p(builder.build());
        }
    }
}
