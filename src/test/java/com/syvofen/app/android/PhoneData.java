/*
 * Fakes the phone's call log and contact lookup for Robolectric tests. install() empties the
 * shared static stores and registers this one class under both authorities. Tests then fill calls
 * and contacts, and query() builds a MatrixCursor from them. Call-log queries list the stored
 * numbers, any other URI is looked up by its last path segment, and writes are ignored.
 */
package com.syvofen.app.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CallLog;
import android.provider.ContactsContract.PhoneLookup;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The phone's call log (newest first) and contacts, served under the authorities Android serves
 * them from.
 */
public class PhoneData extends ContentProvider {
    /**
     * Numbers returned by call-log queries, in list order. The field is static so the tests and
     * the provider instance Robolectric creates share it.
     */
    static final List<String> calls = new ArrayList<>();
    /** number : {name, photo uri} */
    static final Map<String, String[]> contacts = new LinkedHashMap<>();

    /**
     * Clears both stores before registering, so data from an earlier test never reaches the next
     * one. Call it before filling calls or contacts.
     */
    static void install() {
        calls.clear();
        contacts.clear();
        Robolectric.setupContentProvider(PhoneData.class, CallLog.AUTHORITY);
        Robolectric.setupContentProvider(PhoneData.class, "com.android.contacts");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        if (projection == null) {
            // All columns, as Android's providers answer a null projection.
            projection = new String[]{CallLog.Calls.NUMBER, PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_THUMBNAIL_URI};
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        // Call-log URIs match on authority alone, so path, selection and sort order are ignored
        // for them.
        if (CallLog.AUTHORITY.equals(uri.getAuthority())) {
            for (String number : calls) {
                cursor.addRow(row(projection, CallLog.Calls.NUMBER, number));
            }
        } else if (contacts.containsKey(uri.getLastPathSegment())) {
            String[] contact = contacts.get(uri.getLastPathSegment());
            cursor.addRow(row(projection, PhoneLookup.DISPLAY_NAME, contact[0], PhoneLookup.PHOTO_THUMBNAIL_URI, contact[1]));
        }
        return cursor;
    }

    /**
     * Builds one row in projection order from column/value pairs, leaving columns not named in the
     * pairs null. For example, projection {NUMBER, DISPLAY_NAME} with the pair (NUMBER, "0911")
     * gives {"0911", null}. The pairs must come in even counts, since the value is read at j + 1.
     */
    private static Object[] row(String[] projection, String... columnValues) {
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            for (int j = 0; j < columnValues.length; j += 2) {
                if (projection[i].equals(columnValues[j])) {
                    row[i] = columnValues[j + 1];
                }
            }
        }
        return row;
    }

    @Override
    public boolean onCreate() {
        // Returning true reports the provider as loaded, so Robolectric can use it.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
