/*
 * Maps the three operator keys mtn, zain and sudani to display names, colors, icons, helpline
 * numbers and card-number regexes, and maps carrier names back to keys. Each lookup starts from a
 * default, usually the MTN value, and replaces it only when the key matches exactly, so null,
 * empty or unknown keys fall back without error; the name and helpline lookups give null instead,
 * and the card pattern gives an empty string. The per-operator values live in the nested MTN, Zain
 * and Sudani classes, whose static fields are set when each class is first used; MTN and Sudani
 * read colors from App resources, so App.getInstance must be ready by then.
 */
package com.syvofen.app.android.model;

import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.syvofen.app.android.App;
import com.syvofen.app.android.R;

import java.util.ArrayList;
import java.util.List;

public class OperatorConstant {
    /**
     * Keys are lowercase and the switches compare them case-sensitively, so "MTN" matches no case.
     */
    public static final String OPERATOR_MTN_KEY = "mtn";
    public static final String OPERATOR_ZAIN_KEY = "zain";
    public static final String OPERATOR_SUDANI_KEY = "sudani";
    /**
     * Mutable list that the static block below fills with two fixed entries when the class loads;
     * no method here reads it.
     */
    public static final List<String> ExceptionSerialNumbers = new ArrayList<>();

    static {
        ExceptionSerialNumbers.add("89000000000000000001");
        ExceptionSerialNumbers.add("8900000000000000002");
    }

    /**
     * Picks a card's bottom-left icon from the service's operator and the SIM slot the user model
     * records for its subscription key. Without a user model the MTN SIM 1 icon is returned. The
     * operator switch has no empty check, so a null operator throws NullPointerException and an
     * unknown one keeps the default.
     */
    @DrawableRes
    public static int getBottomLeftIcon(ServiceModel service) {
        int icon = MTN.iconBottomLeftSim1;
        UserModel user = App.getUserModel();
        if (user != null) {
            // Slot 1 selects an iconBottomLeftSim2 field; every other slot value, including 0,
            // selects the matched operator's iconBottomLeftSim1.
            int slot = user.getSubscriptionSimSlot(service.getSubscriptionKey());
            switch (service.getOperator()) {
                case OPERATOR_MTN_KEY:
                    icon = (slot == 1) ? MTN.iconBottomLeftSim2 : MTN.iconBottomLeftSim1;
                    break;
                case OPERATOR_ZAIN_KEY:
                    icon = (slot == 1) ? MTN.iconBottomLeftSim2 : Zain.iconBottomLeftSim1;
                    break;
                case OPERATOR_SUDANI_KEY:
                    icon = (slot == 1) ? MTN.iconBottomLeftSim2 : Sudani.iconBottomLeftSim1;
                    break;
            }
        }
        return icon;
    }

    /**
     * Empty or unknown keys get MTN's check icon, the same as the mtn case.
     */
    @DrawableRes
    public static int getCheckIcon(String operator) {
        int icon = MTN.iconCheck;
        if (!TextUtils.isEmpty(operator)) {
            switch (operator) {
                case OPERATOR_MTN_KEY:
                    icon = MTN.iconCheck;
                    break;
                case OPERATOR_ZAIN_KEY:
                    icon = Zain.iconCheck;
                    break;
                case OPERATOR_SUDANI_KEY:
                    icon = Sudani.iconCheck;
                    break;
            }
        }
        return icon;
    }

    /**
     * Turns a key into its display label, for example "zain" into "Zain"; the labels are literals
     * here, not the nested name fields. Empty or unknown keys give null.
     */
    public static String getFormatedOperatorName(String operatorKey) {
        String operatorName = null;
        if (!TextUtils.isEmpty(operatorKey)) {
            switch (operatorKey) {
                case OPERATOR_MTN_KEY:
                    operatorName = "MTN";
                    break;
                case OPERATOR_ZAIN_KEY:
                    operatorName = "Zain";
                    break;
                case OPERATOR_SUDANI_KEY:
                    operatorName = "Sudani";
                    break;
            }
        }
        return operatorName;
    }

    /**
     * Returns the matched operator's callCenter string; callers get null for empty or unknown keys
     * and must handle it.
     */
    public static String getHelplineNumber(String operator) {
        String number = null;
        if (!TextUtils.isEmpty(operator)) {
            switch (operator) {
                case OPERATOR_MTN_KEY:
                    number = MTN.callCenter;
                    break;
                case OPERATOR_ZAIN_KEY:
                    number = Zain.callCenter;
                    break;
                case OPERATOR_SUDANI_KEY:
                    number = Sudani.callCenter;
                    break;
            }
        }
        return number;
    }

    /**
     * Looks up by key exactly as getOperatorLightIconByKey does, so a display name such as "Zain"
     * misses every case and gets the MTN white icon.
     */
    @DrawableRes
    public static int getLogoByOperatorName(String operator) {
        return getOperatorLightIconByKey(operator);
    }

    /**
     * Recognized keys get their tab icons, while empty or unknown keys get icon_mtn_black, which
     * differs from the mtn case's own result.
     */
    @DrawableRes
    public static int getOperatorDarkIconByKey(String operator) {
        int icon = R.drawable.icon_mtn_black;
        if (!TextUtils.isEmpty(operator)) {
            switch (operator) {
                case OPERATOR_MTN_KEY:
                    icon = R.drawable.icon_tab_mtn;
                    break;
                case OPERATOR_ZAIN_KEY:
                    icon = R.drawable.icon_tab_zain;
                    break;
                case OPERATOR_SUDANI_KEY:
                    icon = R.drawable.icon_tab_sodani;
                    break;
            }
        }
        return icon;
    }

    /**
     * Empty or unknown keys get the same icon as the mtn case.
     */
    @DrawableRes
    public static int getOperatorIconByKey(String operator) {
        int icon = R.drawable.icon_mtn_black;
        if (!TextUtils.isEmpty(operator)) {
            switch (operator) {
                case OPERATOR_MTN_KEY:
                    icon = R.drawable.icon_mtn_black;
                    break;
                case OPERATOR_ZAIN_KEY:
                    icon = R.drawable.icon_zain_black;
                    break;
                case OPERATOR_SUDANI_KEY:
                    icon = R.drawable.icon_sodani_white;
                    break;
            }
        }
        return icon;
    }

    /**
     * Reverses a carrier name to a key by lowercase substring tests, checked in order: "mtn", then
     * "zain sdn" or "mobitel", then "sudani". So "Zain SDN" gives "zain", "Sudani One" gives
     * "sudani", a bare "Zain" gives null, and a name containing both "mtn" and "sudani" gives
     * "mtn".
     */
    public static String getOperatorKey(String operatorName) {
        String operator = null;
        if (!TextUtils.isEmpty(operatorName)) {
            if (operatorName.toLowerCase().contains("mtn")) {
                operator = OPERATOR_MTN_KEY;
            } else if (operatorName.toLowerCase().contains("zain sdn") ||
                    operatorName.toLowerCase().contains("mobitel")) {
                // Reached only when "mtn" was not found, so this branch never overrides an MTN
                // match.
                operator = OPERATOR_ZAIN_KEY;
            } else if (operatorName.toLowerCase().contains("sudani")) {
                operator = OPERATOR_SUDANI_KEY;
            }
        }
        return operator;
    }

    /**
     * Returns the operator's card-number regex. Empty or unknown input
     * gives "", which matches only an empty string.
     */
    public static String getOperatorCardPattern(String operator) {
        String text = "";
        if (!TextUtils.isEmpty(operator)) {
            switch (operator) {
                case OPERATOR_MTN_KEY:
                    text = MTN.validCardPattren;
                    break;
                case OPERATOR_ZAIN_KEY:
                    text = Zain.validCardPattren;
                    break;
                case OPERATOR_SUDANI_KEY:
                    text = Sudani.validCardPattren;
                    break;
            }
        }
        return text;
    }

    /**
     * Empty or unknown keys get the MTN white icon, the same as the mtn case.
     */
    @DrawableRes
    public static int getOperatorLightIconByKey(String operator) {
        int icon = R.drawable.icon_mtn_white;
        if (!TextUtils.isEmpty(operator)) {
            switch (operator) {
                case OPERATOR_MTN_KEY:
                    icon = R.drawable.icon_mtn_white;
                    break;
                case OPERATOR_ZAIN_KEY:
                    icon = R.drawable.icon_zain_white;
                    break;
                case OPERATOR_SUDANI_KEY:
                    icon = R.drawable.icon_sodani_white;
                    break;
            }
        }
        return icon;
    }

    /**
     * Slot 0 selects icon_ocr_mtn_sim1 and any other slot icon_ocr_mtn_sim2; an empty or unknown
     * key returns icon_ocr_mtn_sim1 whatever the slot.
     */
    @DrawableRes
    public static int getOperatorOcrIconByKeyAndSlot(String operator, int slot) {
        int icon = R.drawable.icon_ocr_mtn_sim1;
        if (!TextUtils.isEmpty(operator)) {
            switch (operator) {
                case OPERATOR_MTN_KEY:
                    icon = slot == 0 ? R.drawable.icon_ocr_mtn_sim1 : R.drawable.icon_ocr_mtn_sim2;
                    break;
                case OPERATOR_ZAIN_KEY:
                    icon = slot == 0 ? R.drawable.icon_ocr_mtn_sim1 : R.drawable.icon_ocr_mtn_sim2;
                    break;
                case OPERATOR_SUDANI_KEY:
                    icon = slot == 0 ? R.drawable.icon_ocr_mtn_sim1 : R.drawable.icon_ocr_mtn_sim2;
                    break;
            }
        }
        return icon;
    }

    /**
     * The default reads MTN.primaryColor, which loads the MTN class and its resource lookup even
     * when the key is zain.
     */
    @ColorInt
    public static int getPrimaryColor(String operatorKey) {
        @ColorInt
        int color = MTN.primaryColor;
        if (!TextUtils.isEmpty(operatorKey)) {
            switch (operatorKey) {
                case OPERATOR_MTN_KEY:
                    color = MTN.primaryColor;
                    break;
                case OPERATOR_ZAIN_KEY:
                    color = Zain.primaryColor;
                    break;
                case OPERATOR_SUDANI_KEY:
                    color = Sudani.primaryColor;
                    break;
            }
        }
        return color;
    }

    /**
     * Empty or unknown keys get MTN's secondary color.
     */
    @ColorInt
    public static int getSecondaryColor(String operator) {
        int color = MTN.secondaryColor;
        if (!TextUtils.isEmpty(operator)) {
            switch (operator) {
                case OPERATOR_MTN_KEY:
                    color = MTN.secondaryColor;
                    break;
                case OPERATOR_ZAIN_KEY:
                    color = Zain.secondaryColor;
                    break;
                case OPERATOR_SUDANI_KEY:
                    color = Sudani.secondaryColor;
                    break;
            }
        }
        return color;
    }

    /**
     * Empty or unknown keys get MTN's secondary text color.
     */
    @ColorInt
    public static int getSecondaryTextColor(String operator) {
        int color = MTN.textSecondaryColor;
        if (!TextUtils.isEmpty(operator)) {
            switch (operator) {
                case OPERATOR_MTN_KEY:
                    color = MTN.textSecondaryColor;
                    break;
                case OPERATOR_ZAIN_KEY:
                    color = Zain.textSecondaryColor;
                    break;
                case OPERATOR_SUDANI_KEY:
                    color = Sudani.textSecondaryColor;
                    break;
            }
        }
        return color;
    }

    /**
     * MTN and Zain use a black text color and Sudani white; empty or unknown keys get MTN's.
     */
    @ColorInt
    public static int getTextColor(String operator) {
        int color = MTN.textColor;
        if (!TextUtils.isEmpty(operator)) {
            switch (operator) {
                case OPERATOR_MTN_KEY:
                    color = MTN.textColor;
                    break;
                case OPERATOR_ZAIN_KEY:
                    color = Zain.textColor;
                    break;
                case OPERATOR_SUDANI_KEY:
                    color = Sudani.textColor;
                    break;
            }
        }
        return color;

    }

    /**
     * Same selection as getBottomLeftIcon but for the top-right corner, keyed by the
     * subscription's key and operator; the same null-operator and no-user rules apply.
     */
    @DrawableRes
    public static int getTopRightIcon(SubscriptionModel subscription) {
        int icon = MTN.iconTopRightSim1;
        UserModel user = App.getUserModel();
        if (user != null) {
            int slot = user.getSubscriptionSimSlot(subscription.getSubscriptionKey());
            switch (subscription.getOperator()) {
                case OPERATOR_MTN_KEY:
                    icon = (slot == 1) ? MTN.iconTopRightSim2 : MTN.iconTopRightSim1;
                    break;
                case OPERATOR_ZAIN_KEY:
                    icon = (slot == 1) ? MTN.iconTopRightSim2 : Zain.iconTopRightSim1;
                    break;
                case OPERATOR_SUDANI_KEY:
                    icon = (slot == 1) ? MTN.iconTopRightSim2 : Sudani.iconTopRightSim1;
                    break;
            }
        }
        return icon;

    }

    /**
     * Per-operator values read by the lookups above; the fields are static and not final, so
     * assigning one changes every later lookup.
     */
    public static class MTN {
        public static String name = "MTN";
        /**
         * Read from App resources once, when the class initializes, and not read again.
         */
        @ColorInt
        public static int primaryColor = App.getInstance().getResources().getColor(R.color.mtn_primary_color);

        /**
         * Color.parseColor turns "#rrggbb" into an opaque ARGB int.
         */
        @ColorInt
        public static int secondaryColor = Color.parseColor("#bda246");
        @ColorInt
        public static int textColor = Color.parseColor("#000000");
        @ColorInt
        public static int textSecondaryColor = Color.parseColor("#ff0000");

        @DrawableRes
        public static int logoDark = R.drawable.icon_mtn_black;
        @DrawableRes
        public static int logoLight = R.drawable.icon_mtn_white;
        @DrawableRes
        public static int iconCheck = R.drawable.ic_check_mtn;
        public static String callCenter = "111";
        /**
         * Both SIM variants of each corner icon name the same drawable, so the slot choice does
         * not change the image.
         */
        @DrawableRes
        public static int iconBottomLeftSim1 = R.drawable.icon_card_bottom_left_zin_2;
        @DrawableRes
        public static int iconBottomLeftSim2 = R.drawable.icon_card_bottom_left_zin_2;
        @DrawableRes
        public static int iconTopRightSim1 = R.drawable.icon_card_top_right_zin_2;
        @DrawableRes
        public static int iconTopRightSim2 = R.drawable.icon_card_top_right_zin_2;
        /**
         * Four groups of four digits separated by single spaces; with String.matches the whole
         * input must fit, as in "1234 5678 9012 3456".
         */
        public static String validCardPattren = "[\\d]{4}[ ][\\d]{4}[ ][\\d]{4}[ ][\\d]{4}";
    }

    /**
     * Uses only literal colors, so unlike MTN and Sudani it initializes without the App instance.
     */
    public static class Zain {
        public static String name = "Zain";
        @ColorInt
        public static int primaryColor = Color.parseColor("#83caca");
        @ColorInt
        public static int secondaryColor = Color.parseColor("#53a2a2");
        @ColorInt
        public static int textColor = Color.parseColor("#000000");
        @ColorInt
        public static int textSecondaryColor = Color.parseColor("#e61171");
        @DrawableRes
        public static int logoDark = R.drawable.icon_zain_black;
        @DrawableRes
        public static int logoLight = R.drawable.icon_zain_white;

        @DrawableRes
        public static int iconCheck = R.drawable.ic_check_zain;
        /**
         * Returned as text by getHelplineNumber for the zain key.
         */
        public static String callCenter = "123";
        @DrawableRes
        public static int iconBottomLeftSim1 = R.drawable.icon_card_bottom_left_zin_2;
        @DrawableRes
        public static int iconBottomLeftSim2 = R.drawable.icon_card_bottom_left_zin_2;
        @DrawableRes
        public static int iconTopRightSim1 = R.drawable.icon_card_top_right_zin_2;
        @DrawableRes
        public static int iconTopRightSim2 = R.drawable.icon_card_top_right_zin_2;
        /**
         * Three groups of five digits separated by spaces. validCardPattren2 is the same 15 digits
         * without spaces, but getOperatorCardPattern never returns it.
         */
        public static String validCardPattren = "[\\d]{5}[ ][\\d]{5}[ ][\\d]{5}";
        public static String validCardPattren2 = "[\\d]{15}";
    }

    /**
     * Both primary and secondary colors come from App resources when the class initializes.
     */
    public static class Sudani {
        public static String name = "Sudani";
        @ColorInt
        public static int primaryColor = App.getInstance().getResources().getColor(R.color.sudani_primary_color);

        @ColorInt
        public static int secondaryColor = App.getInstance().getResources().getColor(R.color.sudani_secondary_color);
        /**
         * White main text, unlike the black text of MTN and Zain.
         */
        @ColorInt
        public static int textColor = Color.parseColor("#ffffff");
        @ColorInt
        public static int textSecondaryColor = Color.parseColor("#eaf742");
        @DrawableRes
        public static int logoDark = R.drawable.icon_sodani_black;
        @DrawableRes
        public static int logoLight = R.drawable.icon_sodani_white;

        @DrawableRes
        public static int iconCheck = R.drawable.ic_check_sudani;
        public static String callCenter = "120";
        @DrawableRes
        public static int iconBottomLeftSim1 = R.drawable.icon_card_bottom_left_zin_2;
        @DrawableRes
        public static int iconBottomLeftSim2 = R.drawable.icon_card_bottom_left_zin_2;
        @DrawableRes
        public static int iconTopRightSim1 = R.drawable.icon_card_top_right_zin_2;
        @DrawableRes
        public static int iconTopRightSim2 = R.drawable.icon_card_top_right_zin_2;
        /**
         * One group of four digits then three groups of three, space-separated, as in "1234 567
         * 890 123".
         */
        public static String validCardPattren = "[\\d]{4}[ ][\\d]{3}[ ][\\d]{3}[ ][\\d]{3}";
    }
}
