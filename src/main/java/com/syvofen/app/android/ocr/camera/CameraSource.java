package com.syvofen.app.android.ocr.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs the camera preview on a SurfaceHolder and feeds the preview frames to a detector. Frames are
 * detected one at a time on a single background thread; frames that arrive while one is still
 * being detected are dropped, so the detector's processor always runs off the UI thread and never
 * falls behind the camera.
 */
@SuppressWarnings("deprecation")
public class CameraSource {

    // The largest preview picked, in pixels; bigger frames only slow text detection down.
    private static final int MAX_PREVIEW_WIDTH = 1280;
    /**
     * Width and height are each checked against their own limit, in the camera's orientation.
     */
    private static final int MAX_PREVIEW_HEIGHT = 1024;

    private final Context mContext;
    /**
     * Guards mCamera, mFrameExecutor, mDetector and frame submission. start, stop, release and the
     * frame callback never overlap.
     */
    private final Object mCameraLock = new Object();
    /**
     * True from the moment a frame is handed to the executor until its detection ends. It is set
     * and cleared on different threads.
     */
    private final AtomicBoolean mFrameBusy = new AtomicBoolean(false);

    private Detector<?> mDetector;
    private Camera mCamera;
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private String mFocusMode;
    private String mFlashMode;
    private Size mPreviewSize;
    // Quarter turns that bring a frame upright, as Frame.Builder.setRotation takes them.
    private int mRotation;
    /**
     * Only frames that reach the detector take an id, so dropped frames leave no gap.
     */
    private int mFrameId;
    /**
     * A new executor for every start; stop shuts it down and nulls it.
     */
    private ExecutorService mFrameExecutor;

    private CameraSource(Context context, Detector<?> detector) {
        mContext = context;
        mDetector = detector;
    }

    public static class Builder {
        private final CameraSource mCameraSource;

        public Builder(Context context, Detector<?> detector) {
            mCameraSource = new CameraSource(context, detector);
        }

        /**
         * @param facing Camera.CameraInfo.CAMERA_FACING_BACK or CAMERA_FACING_FRONT
         */
        public Builder setFacing(int facing) {
            mCameraSource.mFacing = facing;
            return this;
        }

        /**
         * A Camera.Parameters focus mode; it is only applied when the camera supports it.
         */
        public Builder setFocusMode(String focusMode) {
            mCameraSource.mFocusMode = focusMode;
            return this;
        }

        public CameraSource build() {
            return mCameraSource;
        }
    }

    /**
     * Opens the camera and starts the preview on the holder's surface. Calling it again while the
     * camera is open does nothing.
     *
     * @throws IOException when no camera has the requested facing or the surface cannot be used
     */
    public CameraSource start(SurfaceHolder surfaceHolder) throws IOException {
        synchronized (mCameraLock) {
            if (mCamera != null) {
                return this;
            }
            mCamera = createCamera();
            // Created before the preview starts, so no preview frame of this camera meets a null
            // executor.
            mFrameExecutor = Executors.newSingleThreadExecutor();
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview();
        }
        return this;
    }

    /**
     * Stops the preview and closes the camera, so it can be started again later. Frame detection
     * already under way still finishes on the background thread.
     */
    public void stop() {
        synchronized (mCameraLock) {
            if (mFrameExecutor != null) {
                // shutdown does not interrupt a detection already running; it only refuses new
                // frames.
                mFrameExecutor.shutdown();
                mFrameExecutor = null;
            }
            if (mCamera != null) {
                mCamera.stopPreview();
                // The callback is cleared before release, so no frame is delivered for a released
                // camera.
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
            }
        }
    }

    /**
     * Stops the camera and releases the detector, which releases its processor. The source must not
     * be started again afterwards.
     */
    public void release() {
        synchronized (mCameraLock) {
            // synchronized is reentrant, so stop can take the same lock again here.
            stop();
            if (mDetector != null) {
                mDetector.release();
                mDetector = null;
            }
        }
    }

    /**
     * Sets a Camera.Parameters flash mode on the open camera, and keeps it for the next start.
     *
     * @return false when the camera is not open or does not support the mode
     */
    public boolean setFlashMode(String mode) {
        synchronized (mCameraLock) {
            if (mCamera != null) {
                Camera.Parameters parameters = mCamera.getParameters();
                List<String> supportedModes = parameters.getSupportedFlashModes();
                if (supportedModes != null && supportedModes.contains(mode)) {
                    parameters.setFlashMode(mode);
                    mCamera.setParameters(parameters);
                    // Kept only when applied, so a mode the camera rejects is not tried again on
                    // the next start.
                    mFlashMode = mode;
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The size of the preview frames, in the camera's own orientation; null before the first start.
     */
    public Size getPreviewSize() {
        return mPreviewSize;
    }

    private Camera createCamera() throws IOException {
        int cameraId = getIdForRequestedCamera(mFacing);
        if (cameraId == -1) {
            throw new IOException("Could not find requested camera.");
        }
        Camera camera = Camera.open(cameraId);
        Camera.Parameters parameters = camera.getParameters();

        Camera.Size previewSize = selectPreviewSize(parameters);
        // Recorded before any frame arrives; every frame buffer is read with this width and
        // height.
        mPreviewSize = new Size(previewSize.width, previewSize.height);
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        // NV21 uses 12 bits per pixel. A 1280x720 frame is 1280 * 720 * 3 / 2 = 1,382,400 bytes,
        // the same format given to Frame.Builder.
        parameters.setPreviewFormat(ImageFormat.NV21);

        // Must run before setParameters, because it sets the picture rotation on these parameters.
        setRotation(camera, parameters, cameraId);

        List<String> focusModes = parameters.getSupportedFocusModes();
        // The supported list can be null. An unsupported mode is skipped and the camera keeps its
        // default.
        if (mFocusMode != null && focusModes != null && focusModes.contains(mFocusMode)) {
            parameters.setFocusMode(mFocusMode);
        }
        List<String> flashModes = parameters.getSupportedFlashModes();
        if (mFlashMode != null && flashModes != null && flashModes.contains(mFlashMode)) {
            parameters.setFlashMode(mFlashMode);
        }
        camera.setParameters(parameters);

        // A new array per frame (no callback buffers), so a frame can be handed to the background
        // thread without copying it.
        camera.setPreviewCallback((data, cam) -> onPreviewFrame(data));
        return camera;
    }

    /**
     * Runs on the thread that opened the camera. The frame is dropped while the previous one is
     * still being detected.
     */
    private void onPreviewFrame(byte[] data) {
        synchronized (mCameraLock) {
            // Claims the single slot. If a frame is still in detection, this one is dropped.
            if (!mFrameBusy.compareAndSet(false, true)) {
                return;
            }
            // Copied under the lock, so the task keeps this detector even if release nulls the
            // field later.
            Detector<?> detector = mDetector;
            Frame frame = new Frame.Builder()
                    .setImageData(ByteBuffer.wrap(data), mPreviewSize.getWidth(),
                            mPreviewSize.getHeight(), ImageFormat.NV21)
                    .setId(mFrameId++)
                    .setTimestampMillis(SystemClock.elapsedRealtime())
                    .setRotation(mRotation)
                    .build();
            mFrameExecutor.execute(() -> {
                try {
                    detector.receiveFrame(frame);
                } finally {
                    // Cleared in finally, so a detection that throws does not leave every later
                    // frame dropped.
                    mFrameBusy.set(false);
                }
            });
        }
    }

    private static int getIdForRequestedCamera(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        // The first camera with the requested facing wins.
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The largest supported preview size within MAX_PREVIEW_WIDTH x MAX_PREVIEW_HEIGHT, or the
     * camera's current size when none fits.
     */
    private static Camera.Size selectPreviewSize(Camera.Parameters parameters) {
        Camera.Size selected = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                if (size.width <= MAX_PREVIEW_WIDTH && size.height <= MAX_PREVIEW_HEIGHT
                        && (selected == null || size.width * size.height > selected.width * selected.height)) {
                    selected = size;
                }
            }
        }
        // The current size is used as is and may be larger than the maximum.
        return selected != null ? selected : parameters.getPreviewSize();
    }

    /**
     * Turns the preview to match the screen, and records the quarter turns a frame needs to be
     * upright for the detector.
     */
    private void setRotation(Camera camera, Camera.Parameters parameters, int cameraId) {
        WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int degrees = 0;
        // An unknown display rotation leaves degrees at 0.
        switch (windowManager.getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, cameraInfo);

        int angle;
        int displayAngle;
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // For example, sensor orientation 270 with display rotation 0 gives angle 270 and
            // display angle 90.
            angle = (cameraInfo.orientation + degrees) % 360;
            // The front camera's preview is mirrored.
            displayAngle = (360 - angle) % 360;
        } else {
            // Adding 360 keeps the result non-negative. Orientation 90 with display rotation 270
            // gives (90 - 270 + 360) % 360 = 180.
            angle = (cameraInfo.orientation - degrees + 360) % 360;
            displayAngle = angle;
        }

        // Always 0 to 3, because angle is a multiple of 90 below 360. For example, 270 gives 3.
        mRotation = angle / 90;
        camera.setDisplayOrientation(displayAngle);
        // Sets the rotation of captured pictures; preview frames are turned by mRotation instead.
        parameters.setRotation(angle);
    }
}
