package com.syvofen.app.android.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.syvofen.app.android.fragment.ActionConfirmationDialog;
import com.syvofen.app.android.fragment.ConfirmationDialog;

/**
 * Static helpers for the screens: the offline line, the soft keyboard, the status bar and the
 * confirmation dialogs that several screens show the same way.
 */
public class UiUtil {
    /**
     * Opaque ARGB colours for the avatars, picked by the name's letter.
     */
    private static final int[] AVATAR_COLORS = {0xFF1E88E5, 0xFF43A047, 0xFFE53935, 0xFF8E24AA, 0xFFFB8C00, 0xFF00897B};

    /**
     * Shows the offline line while there is no connectivity and hides it otherwise.
     */
    public static void refreshAppOfflineState(Activity activity, View offlineLine, View root) {
        offlineLine.setVisibility(MiscUtil.hasConnectivity(activity) ? View.GONE : View.VISIBLE);
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view still gives the window token that
        // hideSoftInputFromWindow needs.
        hideKeyboard(activity, view != null ? view : activity.getWindow().getDecorView());
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // Without a focused view there is nothing to type into, so the keyboard stays closed.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Lets the content draw behind a transparent status bar.
     */
    public static void createTranspantStatus(Activity activity) {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        // The content is laid out under the status bar, so screens must leave room at the top
        // themselves.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * A transparent status bar over a full screen window, for the camera screen.
     */
    public static void createTranspantStatusFullScreen(Activity activity) {
        createTranspantStatus(activity);
        // FLAG_FULLSCREEN hides the status bar as well.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Shows the question asked when the Facebook account is already bound to an account of the app:
     * switch to that account or go back. Returns the shown dialog, or null when it can't be shown.
     */
    public static ActionConfirmationDialog facebookActionConfirmDialog(FragmentActivity activity) {
        return ActionConfirmationDialog.newInstance(activity)
                .setTitle("لديك حساب مسبقا")
                .setBody("حساب فيسبوك هذا مرتبط بحساب آخر في التطبيق. هل تريد الانتقال إلى ذلك الحساب؟")
                .setActionButtonText("الانتقال إلى الحساب")
                .show();
    }

    public static void showActivateServiceConfirmDialog(AppCompatActivity activity, ConfirmationDialog.DialogButtonInterface onConfirm) {
        ConfirmationDialog.newInstance(activity)
                .setTitle("هل تريد تفعيل هذه الخدمة؟")
                .setPositiveButtonText("تفعيل")
                .setServiceActiveDialog(true)
                .onPositiveClick(onConfirm)
                .show();
    }

    public static void showWarningDialog(AppCompatActivity activity, String message) {
        ConfirmationDialog.newInstance(activity)
                .setTitle(message)
                .setWarningDialog(true)
                .show();
    }

    /**
     * A round avatar with the first letter of the name on a colour picked from the name.
     */
    public static Drawable getDrawableFromName(String name) {
        // A blank name gives an empty letter, so the circle is drawn with no text.
        final String letter = TextUtils.isEmpty(name) ? "" : name.trim().substring(0, 1).toUpperCase();
        // A one-letter string hashes to its char code, so the index is never negative. For example
        // "A" is 65, and 65 % 6 = 5, which gives 0xFF00897B. Names with the same first letter
        // share a colour.
        final int color = AVATAR_COLORS[Math.abs(letter.hashCode()) % AVATAR_COLORS.length];
        return new Drawable() {
            private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

            @Override
            public void draw(@NonNull Canvas canvas) {
                Rect bounds = getBounds();
                paint.setColor(color);
                // The radius is half the smaller side, so the circle fits bounds that are not
                // square.
                canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), Math.min(bounds.width(), bounds.height()) / 2f, paint);
                paint.setColor(Color.WHITE);
                paint.setTextAlign(Paint.Align.CENTER);
                paint.setTextSize(bounds.height() / 2f);
                // Ascent is negative, so subtracting half of descent + ascent moves the baseline
                // until the letter is centred vertically.
                canvas.drawText(letter, bounds.exactCenterX(), bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2, paint);
            }

            @Override
            public void setAlpha(int alpha) {
                paint.setAlpha(alpha);
            }

            @Override
            public void setColorFilter(ColorFilter colorFilter) {
                paint.setColorFilter(colorFilter);
            }

            @Override
            public int getOpacity() {
                // The corners outside the circle are transparent.
                return PixelFormat.TRANSLUCENT;
            }
        };
    }
}
