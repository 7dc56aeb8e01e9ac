package com.syvofen.app.android.ocr.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent view laid over the camera preview that draws a set of graphics, for example the
 * detected text. Graphics are added and cleared from any thread (the detector calls in from its
 * own thread); each change redraws the view on the UI thread.
 */
public class GraphicOverlay<T extends GraphicOverlay.Graphic> extends View {

    /**
     * Guards graphics. add, clear and onDraw run on different threads.
     */
    private final Object lock = new Object();
    private final List<T> graphics = new ArrayList<>();

    public GraphicOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void add(T graphic) {
        synchronized (lock) {
            graphics.add(graphic);
        }
        // Called after the lock is released, so the UI thread's onDraw is not kept waiting on it.
        postInvalidate();
    }

    public void clear() {
        synchronized (lock) {
            graphics.clear();
        }
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing holds the lock, so an add or clear from the detector thread waits until the
        // frame is done. Graphics should draw quickly.
        synchronized (lock) {
            for (T graphic : graphics) {
                graphic.draw(canvas);
            }
        }
    }

    /**
     * One item drawn by the overlay.
     */
    public abstract static class Graphic {
        private final GraphicOverlay overlay;

        /**
         * Keeps its overlay so that postInvalidate can redraw it.
         */
        public Graphic(GraphicOverlay overlay) {
            this.overlay = overlay;
        }

        /**
         * Called on the UI thread from the overlay's onDraw, with the overlay's canvas.
         */
        public abstract void draw(Canvas canvas);

        /**
         * Redraws the overlay; safe to call from any thread.
         */
        public void postInvalidate() {
            overlay.postInvalidate();
        }
    }
}
