package com.syvofen.app.android.ocr.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Shows the camera preview of a {@link CameraSource} in a SurfaceView. The camera starts once both
 * start() has been called and the surface exists, whichever comes last. Every child, the surface
 * and any views declared inside this one in XML (such as a {@link GraphicOverlay}), is laid out
 * over the same area: the preview scaled to cover this view, centred and cropped.
 */
public class CameraSourcePreview extends ViewGroup {
    private static final String TAG = "CameraSourcePreview";

    private final SurfaceView surfaceView;
    /**
     * Stays true until a start succeeds. A failed start is tried again on the next layout or
     * surface creation.
     */
    private boolean startRequested;
    private boolean surfaceAvailable;
    private CameraSource cameraSource;
    private GraphicOverlay overlay;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceCallback());
        // Added first, so any child declared in XML comes later and is drawn over the preview.
        addView(surfaceView);
    }

    /**
     * Starts the camera on this preview now, or as soon as the surface is created. The overlay is
     * cleared when the camera starts.
     */
    public void start(CameraSource cameraSource, GraphicOverlay overlay) throws IOException {
        this.cameraSource = cameraSource;
        this.overlay = overlay;
        startRequested = true;
        startIfReady();
    }

    public void stop() {
        // No source has been given yet when start was never called.
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    /**
     * Releases the camera source; this preview cannot start it again afterwards.
     */
    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            // Nulled so stop does nothing afterwards. Starting again needs a new CameraSource
            // passed to start.
            cameraSource = null;
        }
    }

    private void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            // Does nothing when this source's camera is already open.
            cameraSource.start(surfaceView.getHolder());
            if (overlay != null) {
                // Graphics left from an earlier run do not belong to the new preview.
                overlay.clear();
            }
            // Cleared only after start returns. If start throws, the request stays pending.
            startRequested = false;
            // The preview size is only known once the camera is open, so the children are laid out
            // again.
            requestLayout();
        }
    }

    private boolean isPortraitMode() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int viewWidth = right - left;
        int viewHeight = bottom - top;
        int childWidth = viewWidth;
        int childHeight = viewHeight;
        Size size = cameraSource != null ? cameraSource.getPreviewSize() : null;
        if (size != null && size.getWidth() > 0 && size.getHeight() > 0) {
            int previewWidth = size.getWidth();
            int previewHeight = size.getHeight();
            // The preview size is in the camera's landscape orientation, so portrait swaps width
            // and height.
            if (isPortraitMode()) {
                previewWidth = size.getHeight();
                previewHeight = size.getWidth();
            }
            // Scale the preview to cover the whole view, keeping its aspect ratio.
            float scale = Math.max((float) viewWidth / previewWidth, (float) viewHeight / previewHeight);
            childWidth = Math.round(previewWidth * scale);
            childHeight = Math.round(previewHeight * scale);
        }
        // Negative when the child is wider. In the example above, (1080 - 1215) / 2 = -67,
        // cropping 67 pixels on each side.
        int childLeft = (viewWidth - childWidth) / 2;
        int childTop = (viewHeight - childHeight) / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Every child gets the same size and position, so overlay coordinates line up with the
            // preview.
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);
        }

        try {
            // Layout also retries a pending start, so a start that failed earlier gets another
            // try.
            startIfReady();
        } catch (IOException e) {
            Log.e(TAG, "Could not start camera source.", e);
        }
    }

    private class SurfaceCallback implements SurfaceHolder.Callback {
        @Override
        public void surfaceCreated(SurfaceHolder surface) {
            surfaceAvailable = true;
            try {
                startIfReady();
            } catch (IOException e) {
                Log.e(TAG, "Could not start camera source.", e);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder surface) {
            // The camera is not stopped here; its owner has to call stop.
            surfaceAvailable = false;
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }
    }
}
