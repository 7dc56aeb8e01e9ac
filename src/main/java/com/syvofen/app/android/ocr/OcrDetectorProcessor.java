package com.syvofen.app.android.ocr;

import android.util.SparseArray;

import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.text.TextBlock;
import com.syvofen.app.android.ocr.camera.GraphicOverlay;

/**
 * Receives each frame's text blocks from the recognizer, draws them on the overlay and passes them
 * on to the screen. Both run on the camera source's processing thread, not the UI thread.
 */
public class OcrDetectorProcessor implements Detector.Processor<TextBlock> {

    private GraphicOverlay<OcrGraphic> mGraphicOverlay;
    private OcrDetectionInterface ocrDetectionInterface;

    public OcrDetectorProcessor(GraphicOverlay<OcrGraphic> ocrGraphicOverlay) {
        mGraphicOverlay = ocrGraphicOverlay;
    }

    public void setOcrDetectionInterface(OcrDetectionInterface ocrDetectionInterface) {
        this.ocrDetectionInterface = ocrDetectionInterface;
    }

    /**
     * The overlay is cleared first, so it only shows the blocks of the latest frame. The listener
     * gets every block of the frame, unfiltered.
     */
    @Override
    public void receiveDetections(Detector.Detections<TextBlock> detections) {
        mGraphicOverlay.clear();
        SparseArray<TextBlock> items = detections.getDetectedItems();
        for (int i = 0; i < items.size(); ++i) {
            TextBlock item = items.valueAt(i);
            // Every block gets its own graphic. Each is drawn centred on the overlay.
            OcrGraphic graphic = new OcrGraphic(mGraphicOverlay, item);
            mGraphicOverlay.add(graphic);
        }
        if (ocrDetectionInterface != null) {
            // This runs on the processing thread, not the UI thread. Any view update must be
            // posted to the UI thread.
            ocrDetectionInterface.onDectected(items);
        }
    }

    @Override
    public void release() {
        // Clearing on release keeps graphics of the last frame from staying on screen after the
        // detector stops.
        mGraphicOverlay.clear();
    }

    /**
     * Called from the detector's processing thread with all blocks of one frame.
     */
    public interface OcrDetectionInterface {
        void onDectected(SparseArray<TextBlock> detections);
    }
}
