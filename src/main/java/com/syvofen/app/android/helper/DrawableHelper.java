package com.syvofen.app.android.helper;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;

/**
 * Recolours drawables without changing their shape.
 */
public class DrawableHelper {

    /**
     * A shape gets the colour as its fill; any other drawable is tinted with it. The drawable is
     * mutated first so other views sharing the same resource keep their colour.
     */
    public static Drawable changeColor(Drawable drawable, @ColorInt int color) {
        Drawable mutated = drawable.mutate();
        if (mutated instanceof GradientDrawable) {
            ((GradientDrawable) mutated).setColor(color);
        } else {
            // SRC_IN keeps each pixel's alpha and replaces its colour, so transparent areas stay
            // transparent.
            mutated.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        return mutated;
    }
}
