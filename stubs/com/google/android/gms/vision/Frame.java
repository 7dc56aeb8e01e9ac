// Stand-in for Play services vision's Frame (Play services, not served): one camera preview image
// handed to a Detector through receiveFrame.
package com.google.android.gms.vision;

import java.nio.ByteBuffer;

public class Frame {
    private ByteBuffer imageData;
    private int width;
    private int height;
    private int format;
    private int id;
    private long timestampMillis;
    private int rotation;

    private Frame() {
    }

    public static class Builder {
        private final Frame frame = new Frame();

        /**
         * @param format an android.graphics.ImageFormat, e.g. NV21 for camera preview bytes
         */
        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.imageData = data;
            frame.width = width;
            frame.height = height;
            frame.format = format;
            return this;
        }

        public Builder setId(int id) {
            frame.id = id;
            return this;
        }

        public Builder setTimestampMillis(long timestampMillis) {
            frame.timestampMillis = timestampMillis;
            return this;
        }

        /**
         * @param rotation 0 to 3, in quarter turns
         */
        public Builder setRotation(int rotation) {
            frame.rotation = rotation;
            return this;
        }

        /**
         * Builds even without image data, which the real builder refuses.
         */
        public Frame build() {
            return frame;
        }
    }
}
