package com.syvofen.app.android.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvofen.app.android.R;

/**
 * A small SIM card drawn in code: the chip, a "SIM n" label and the operator logo in one row on a
 * rounded outlined card. Fragments add it to an empty container with addView, so it has no XML
 * constructor.
 */
public class SimLayout extends LinearLayout {

    /**
     * chipAtStart puts the chip on the start side and the logo on the end side; false mirrors the
     * row (logo, label, chip). Only SIM 2 in the dual-SIM subscription list passes false: that
     * section of fragment_register_subscription2 is the mirror of the SIM 1 section (its phone
     * number comes before the SIM card and its list stacks from the end), so its card is mirrored
     * too.
     *
     * @param simNumber one-based SIM number shown in the label, 1 or 2
     */
    public SimLayout(Context context, int simNumber, boolean chipAtStart, @DrawableRes int operatorLogo) {
        super(context);
        // Horizontal children follow the layout direction, so "start" is on the right on a
        // right-to-left screen.
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(8);
        setPadding(padding, padding, padding, padding);

        GradientDrawable card = new GradientDrawable();
        card.setCornerRadius(dp(6));
        card.setColor(ContextCompat.getColor(context, R.color.white));
        card.setStroke(dp(1), ContextCompat.getColor(context, R.color.colorPrimary));
        setBackground(card);

        ImageView chip = new ImageView(context);
        chip.setImageResource(R.drawable.ic_sim_chip_cut);
        // The chip is a fixed 24dp square.
        LayoutParams chipParams = new LayoutParams(dp(24), dp(24));

        TextView label = new TextView(context);
        label.setText("شريحة " + simNumber);
        label.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
        LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The margins on both sides keep the label apart from the chip and the logo in either
        // order.
        labelParams.setMargins(dp(8), 0, dp(8), 0);

        ImageView logo = new ImageView(context);
        logo.setImageResource(operatorLogo);
        logo.setAdjustViewBounds(true);
        // With a fixed height and adjusted bounds, the logo's width follows its aspect ratio.
        LayoutParams logoParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(24));

        // The order of the addView calls is the order of the row, so false lays out the same three
        // views reversed.
        if (chipAtStart) {
            addView(chip, chipParams);
            addView(label, labelParams);
            addView(logo, logoParams);
        } else {
            addView(logo, logoParams);
            addView(label, labelParams);
            addView(chip, chipParams);
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
