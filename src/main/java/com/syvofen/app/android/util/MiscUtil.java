package com.syvofen.app.android.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvofen.app.android.App;
import com.syvofen.app.android.model.ContactModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Static helpers shared by the screens: dialing USSD codes on a SIM slot, phone number rules,
 * contacts and call log lookups, and small view and intent helpers.
 */
public class MiscUtil {
    /**
     * The address opened by openFacebookPage.
     */
    private static final String FACEBOOK_PAGE_URL = "https://facebook-page.example/";
    /**
     * Country code used both in the international number pattern and when building the
     * international form.
     */
    private static final String SUDAN_CODE = "249";
    /**
     * Extra read by the dialers that pick the SIM of a call from its slot number.
     */
    private static final String EXTRA_SIM_SLOT = "com.android.phone.extra.slot";

    /**
     * Dials a USSD code or a phone number on the given SIM slot (0 = SIM 1). Nothing happens for an
     * empty code or without CALL_PHONE.
     */
    public static void call(Context context, String code, int simSlot) {
        if (TextUtils.isEmpty(code)
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The tel: uri keeps the code's '#' intact. For example "*100#" becomes "tel:*100%23".
        Intent intent = new Intent(App.ACTION_USSD_DIAL, Uri.parse(getDialIntent(code)));
        intent.putExtra(EXTRA_SIM_SLOT, simSlot);
        // getCallCapablePhoneAccounts needs READ_PHONE_STATE and API 23. Without them only the
        // slot extra picks the SIM.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelecomManager telecomManager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            List<PhoneAccountHandle> accounts = telecomManager.getCallCapablePhoneAccounts();
            // The slot is used as an index into the call-capable accounts. A slot outside the list
            // adds no account, so only the slot extra remains.
            if (simSlot >= 0 && simSlot < accounts.size()) {
                intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, accounts.get(simSlot));
            }
        }
        // Starting an activity from a context that isn't an Activity needs a new task, otherwise
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * A tel: uri for the code, with '#' and '*' encoded so they reach the dialer.
     */
    public static String getDialIntent(String code) {
        // Uri.encode turns '#' into %23. A bare '#' would start the uri fragment, and the dialer
        // would lose it and everything after it.
        return "tel:" + Uri.encode(code);
    }

    public static void hideKeyboard(Activity activity) {
        UiUtil.hideKeyboard(activity);
    }

    public static void hideKeyboard(Activity activity, View view) {
        UiUtil.hideKeyboard(activity, view);
    }

    public static boolean hasConnectivity(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A local number: ten digits starting with 0, e.g. 0912345678.
     */
    public static boolean isValidNumber(String number) {
        // The whole string must match, so spaces or a leading +249 fail. Clean the number with
        // getFormattedMobileNumber first.
        return number != null && number.matches("0\\d{9}");
    }

    /**
     * An international Sudani number: +249 or 00249 followed by nine digits.
     */
    public static boolean isInternationalSudaniNumber(String number) {
        // This is 13 characters with "+" (+249912345678) and 14 with "00" (00249912345678).
        return number != null && number.matches("(\\+|00)" + SUDAN_CODE + "\\d{9}");
    }

    /**
     * The local form of a number, e.g. +249912345678 and 00249912345678 give 0912345678. Spaces,
     * dashes and parentheses are dropped; a number in neither form is returned cleaned.
     */
    public static String getFormattedMobileNumber(String number) {
        if (number == null) {
            return null;
        }
        // Cleaning comes before the test, so "+249 91-234-5678" is still recognised.
        String cleaned = number.replaceAll("[\\s\\-()]", "");
        if (isInternationalSudaniNumber(cleaned)) {
            // The prefix is 4 or 5 characters long, so the nine subscriber digits are taken from
            // the end, which works for both forms.
            return "0" + cleaned.substring(cleaned.length() - 9);
        }
        return cleaned;
    }

    /**
     * The international form of a number, e.g. 0912345678 gives +249912345678.
     */
    public static String getInternationFormattedNumber(String number) {
        // A null number gives null, because the local form is null and is not valid.
        String local = getFormattedMobileNumber(number);
        if (isValidNumber(local)) {
            // The leading 0 is dropped: 0912345678 gives "+249" + "912345678".
            return "+" + SUDAN_CODE + local.substring(1);
        }
        return local;
    }

    /**
     * The latest distinct numbers of the call log, newest first, at most limit of them, leaving out
     * the numbers of exclude. Empty without READ_CALL_LOG.
     */
    public static List<ContactModel> getCallLogs(Context context, int limit, List<ContactModel> exclude) {
        List<ContactModel> contacts = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return contacts;
        }
        // Excluded numbers go in first, in local form, so a number is skipped whatever format
        // either side uses.
        Set<String> seen = new HashSet<>();
        if (exclude != null) {
            for (ContactModel contact : exclude) {
                seen.add(getFormattedMobileNumber(contact.getPhone()));
            }
        }
        Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME}, null, null, CallLog.Calls.DATE + " DESC");
        if (cursor == null) {
            return contacts;
        }
        try {
            // A limit of 0 or less returns an empty list without reading a row.
            while (contacts.size() < limit && cursor.moveToNext()) {
                String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                // The log is sorted newest first, so the first row of a number is kept and its
                // older rows fail add() as duplicates.
                if (TextUtils.isEmpty(number) || !seen.add(getFormattedMobileNumber(number))) {
                    continue;
                }
                ContactModel contact = new ContactModel();
                // The number is stored as the log has it. Only the duplicate check uses the local
                // form.
                contact.setPhone(number);
                contact.setName(cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME)));
                contacts.add(contact);
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    /**
     * The contact that has this number, with its name and photo, or null when there is none or
     * READ_CONTACTS is not granted.
     */
    public static ContactModel getContactByNumber(Context context, String phone) {
        if (TextUtils.isEmpty(phone)
                || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // PhoneLookup matches the number against contacts' numbers in their own formats. Only the
        // first match is used.
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        Cursor cursor = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID,
                ContactsContract.PhoneLookup.DISPLAY_NAME, ContactsContract.PhoneLookup.PHOTO_THUMBNAIL_URI}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ContactModel contact = new ContactModel();
            // Columns are read by position, so they follow the order of the projection above.
            contact.setId(cursor.getLong(0));
            contact.setName(cursor.getString(1));
            contact.setImage(cursor.getString(2));
            contact.setPhone(phone);
            return contact;
        } finally {
            cursor.close();
        }
    }

    public static void enableButton(View button) {
        button.setEnabled(true);
        button.setAlpha(1f);
    }

    public static void disableButton(View button) {
        button.setEnabled(false);
        // Half alpha makes the disabled button look greyed out.
        button.setAlpha(.5f);
    }

    /**
     * Sets the asset font on the text of every tab.
     */
    public static void changeTabsFont(TabLayout tabLayout, String assetPath) {
        Typeface typeface = Typeface.createFromAsset(tabLayout.getContext().getAssets(), assetPath);
        // The first child is taken as the strip of tab views and each tab as a ViewGroup. Only the
        // TextView children of a tab get the font.
        ViewGroup tabs = (ViewGroup) tabLayout.getChildAt(0);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            for (int j = 0; j < tab.getChildCount(); j++) {
                if (tab.getChildAt(j) instanceof TextView) {
                    ((TextView) tab.getChildAt(j)).setTypeface(typeface);
                }
            }
        }
    }

    public static int countChars(String value, char c) {
        int count = 0;
        for (int i = 0; i < value.length(); i++) {
            if (value.charAt(i) == c) {
                count++;
            }
        }
        return count;
    }

    /**
     * Whether the time lies within the last 24 hours.
     */
    public static boolean isIn24Hours(long timestamp) {
        // A timestamp in the future gives a negative difference and counts as within. One exactly
        // 24 hours old does not.
        return System.currentTimeMillis() - timestamp < DateUtils.DAY_IN_MILLIS;
    }

    public static String join(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            // A null part is appended as "null". No parts give "".
            builder.append(part);
        }
        return builder.toString();
    }

    @SuppressWarnings("deprecation")
    public static void setLanguage(Context context, String language) {
        Locale locale = new Locale(language);
        // The default locale is changed for the whole process, not only for this context.
        Locale.setDefault(locale);
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        // Only the resources of this context get the new locale. Text already on screen keeps its
        // language.
        context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
    }

    public static void openFacebookPage(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FACEBOOK_PAGE_URL)));
    }

    public static void openAppOnPlaystore(Activity activity) {
        try {
            // The market: scheme needs a store app. Without one, the web page of the listing opens
            // instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreUrl(activity))));
        }
    }

    /**
     * Offers the app's store link to the apps that share text.
     */
    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "تطبيق بيسهل تحويل و شحن الرصيد و الإنترنت. نزلو من هنا \n\n" + getStoreUrl(activity));
        // With a null title the chooser shows the platform's default heading.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    private static String getStoreUrl(Context context) {
        return "https://play.google.com/store/apps/details?id=" + context.getPackageName();
    }
}
