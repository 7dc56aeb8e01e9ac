// Stand-in for Play services vision's Detector (Play services, not served). A detector finds items
// in frames and hands each frame's items to its processor.
package com.google.android.gms.vision;

import android.util.SparseArray;

public abstract class Detector<T> {
    private final Object processorLock = new Object();
    private Processor<T> processor;

    /**
     * @return the items found in the frame, keyed by id
     */
    public abstract SparseArray<T> detect(Frame frame);

    public void setProcessor(Processor<T> processor) {
        synchronized (processorLock) {
            this.processor = processor;
        }
    }

    /**
     * Detects the items in the frame and hands them to the processor, on the calling thread (the
     * camera source's processing thread).
     */
    public void receiveFrame(Frame frame) {
        receiveDetections(detect(frame));
    }

    /**
     * Hands the given items to the processor as one frame's detections, on the calling thread.
     * This is the path receiveFrame takes after detecting; it also lets items found elsewhere be
     * processed. Nothing happens without a processor.
     */
    public void receiveDetections(SparseArray<T> detectedItems) {
        synchronized (processorLock) {
            if (processor != null) {
                // Carries only the items, not the frame metadata or operational flag of real
                // Detections.
                processor.receiveDetections(new Detections<>(detectedItems));
            }
        }
    }

    /**
     * Releases the processor.
     */
    public void release() {
        synchronized (processorLock) {
            if (processor != null) {
                processor.release();
                processor = null;
            }
        }
    }

    public interface Processor<T> {
        void receiveDetections(Detections<T> detections);

        void release();
    }

    public static class Detections<T> {
        private final SparseArray<T> detectedItems;

        public Detections(SparseArray<T> detectedItems) {
            this.detectedItems = detectedItems;
        }

        public SparseArray<T> getDetectedItems() {
            return detectedItems;
        }
    }
}
