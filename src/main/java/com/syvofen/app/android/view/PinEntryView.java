package com.syvofen.app.android.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvofen.app.android.R;

/**
 * PIN input of a fixed number of digits, set in XML with app:digitCount (4 when absent). It shows
 * one box per digit and fills a box with a dot for each digit typed. The typing goes into the
 * wrapped {@link #editText}, which lies over the boxes with invisible text, so it takes the
 * touches, the focus and the keyboard.
 */
public class PinEntryView extends FrameLayout {

    private static final String DOT = "\u25CF";

    public EditText editText;
    private final LinearLayout boxes;
    private final int digitCount;
    private OnPinEnteredListener onPinEnteredListener;

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PinEntryView);
        // The count sets both the number of boxes and the length filter, so they always agree.
        digitCount = a.getInt(R.styleable.PinEntryView_digitCount, 4);
        a.recycle();

        boxes = new LinearLayout(context);
        boxes.setOrientation(LinearLayout.HORIZONTAL);
        // Digits are entered left to right even when the screen is right to left.
        ViewCompat.setLayoutDirection(boxes, ViewCompat.LAYOUT_DIRECTION_LTR);
        int boxSize = dp(48);
        int boxMargin = dp(6);
        for (int i = 0; i < digitCount; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            box.setTextColor(Color.parseColor("#4D4D4D"));
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setCornerRadius(dp(6));
            border.setStroke(dp(1), Color.parseColor("#BDBDBD"));
            box.setBackground(border);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(boxSize, boxSize);
            params.setMargins(boxMargin, 0, boxMargin, 0);
            boxes.addView(box, params);
        }
        // The boxes are added before the EditText. FrameLayout stacks later children on top, so
        // the EditText gets the touches.
        addView(boxes, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        editText = new EditText(context);
        // Shows a number keyboard and keeps the digits masked.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter also cuts text given to setText. For example, "12345" with 4 boxes becomes
        // "1234".
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(digitCount)});
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Transparent text and background plus a hidden cursor leave only the boxes visible.
        editText.setTextColor(Color.TRANSPARENT);
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        // With long click off, the selection and paste menu don't open over the hidden field.
        editText.setLongClickable(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The boxes are updated before the listener runs, so they already show the new
                // length when it reacts.
                showDigits(s.length());
                // Every change is reported, not only the complete PIN, so the caller can also turn
                // its action off again when a digit is deleted.
                if (onPinEnteredListener != null) {
                    onPinEnteredListener.onPinEntered(s.toString());
                }
            }
        });
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void showDigits(int entered) {
        for (int i = 0; i < digitCount; i++) {
            ((TextView) boxes.getChildAt(i)).setText(i < entered ? DOT : "");
        }
    }

    public Editable getText() {
        return editText.getText();
    }

    /**
     * Replaces the PIN; a longer text is cut to the digit count by the length filter. The listener
     * hears about it like about typed digits.
     */
    public void setText(String text) {
        editText.setText(text);
        // Moves the cursor to the end, so the next typed digit is appended.
        editText.setSelection(editText.length());
    }

    /**
     * True focuses the PIN field and opens the soft keyboard for it; false closes the keyboard.
     */
    public void setShowKeyboard(boolean showKeyboard) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (showKeyboard) {
            // Focus comes first, because showSoftInput only opens the keyboard for the focused
            // view.
            editText.requestFocus();
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void setOnPinEnteredListener(OnPinEnteredListener onPinEnteredListener) {
        this.onPinEnteredListener = onPinEnteredListener;
    }

    /**
     * Told the whole text after every change of the PIN; it is complete when its length is the
     * digit count.
     */
    public interface OnPinEnteredListener {
        void onPinEntered(String pin);
    }
}
