package com.syvofen.app.android.ocr;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.android.gms.vision.text.TextBlock;
import com.syvofen.app.android.ocr.camera.GraphicOverlay;

/**
 * Draws one detected text block on the overlay: its text in white inside a white outline. A
 * block carries no position here, so the text is centred on the overlay.
 */
public class OcrGraphic extends GraphicOverlay.Graphic {

    private static final int TEXT_COLOR = Color.WHITE;
    /**
     * Paint text sizes are in pixels, not density-independent units.
     */
    private static final float TEXT_SIZE = 54.0f;
    private static final float STROKE_WIDTH = 4.0f;
    /**
     * Gap in pixels between the text and the outline on every side.
     */
    private static final float PADDING = 16.0f;

    private final TextBlock mText;
    private final Paint mTextPaint;
    private final Paint mRectPaint;

    /**
     * Can be created off the UI thread; it asks the overlay to redraw through postInvalidate.
     */
    public OcrGraphic(GraphicOverlay overlay, TextBlock text) {
        super(overlay);
        mText = text;

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setColor(TEXT_COLOR);
        mTextPaint.setTextSize(TEXT_SIZE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mRectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRectPaint.setColor(TEXT_COLOR);
        mRectPaint.setStyle(Paint.Style.STROKE);
        mRectPaint.setStrokeWidth(STROKE_WIDTH);

        // postInvalidate rather than invalidate, because this runs on the processing thread.
        postInvalidate();
    }

    /**
     * Blocks can span lines, so each line is drawn on its own row.
     */
    @Override
    public void draw(Canvas canvas) {
        // split drops trailing empty lines. An empty value still gives one empty line.
        String[] lines = mText.getValue().split("\n");
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // ascent is negative, so this is the full row height. For example, ascent -50 and descent
        // 13 give 63.
        float lineHeight = metrics.descent - metrics.ascent;

        float maxWidth = 0;
        Rect bounds = new Rect();
        for (String line : lines) {
            // getTextBounds measures the inked pixels, so the box can be a little narrower than
            // the text advance.
            mTextPaint.getTextBounds(line, 0, line.length(), bounds);
            maxWidth = Math.max(maxWidth, bounds.width());
        }

        float centerX = canvas.getWidth() / 2f;
        // Centres the block of rows. A canvas 1000 high with 2 rows of 63 gives top = (1000 - 126)
        // / 2 = 437.
        float top = (canvas.getHeight() - lineHeight * lines.length) / 2f;

        RectF rect = new RectF(centerX - maxWidth / 2f - PADDING, top - PADDING,
                centerX + maxWidth / 2f + PADDING, top + lineHeight * lines.length + PADDING);
        canvas.drawRect(rect, mRectPaint);

        for (int i = 0; i < lines.length; i++) {
            // drawText takes the baseline, so the row top minus the negative ascent puts the
            // glyphs inside their row.
            canvas.drawText(lines[i], centerX, top + lineHeight * i - metrics.ascent, mTextPaint);
        }
    }
}
