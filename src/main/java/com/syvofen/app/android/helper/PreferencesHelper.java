package com.syvofen.app.android.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.syvofen.app.android.App;
import com.syvofen.app.android.model.AccountModel;
import com.syvofen.app.android.model.UserModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Static wrapper around one private SharedPreferences file named by PREFS_NAME. Every key below,
 * and every ignored SIM serial, lives in that one file.
 */
public class PreferencesHelper {
    private static final String TAG = PreferencesHelper.class.getSimpleName();
    public static final String PREFS_NAME = "psrs";

    public static SharedPreferences preferences;

    // Keys
    public static final String KEY_PHONE_1 = "phone1";
    public static final String KEY_PHONE_2 = "phone2";
    public static final String KEY_IS_LOGGED_IN = "is_login";
    public static final String KEY_AUTH_TOKEN = "token";
    public static final String KEY_FCM_TOKEN = "fcm_token";
    public static final String KEY_APP_VERSION = "app_version";
    public static final String KEY_USER_MODEL = "user_model";
    public static final String KEY_LOGIN_MODEL = "login_model";
    public static final String KEY_DEFAULT_SIM_SLOT = "defualt_sim_slot";

    /**
     * The serial is stored as both key and value, so ignored serials share the key space with the
     * fixed keys above and are removed by clear() and logout().
     */
    public static void addIgnoredSimSerials(String simSerial) {
        put(simSerial, simSerial);
    }

    /**
     * True only when a non-empty string is stored under this serial.
     */
    public static boolean isSimSerialIgnored(String simSerial) {
        return !TextUtils.isEmpty(getString(simSerial, null));
    }

    /***
     * Get SharedPreference editor
     */
    public static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    /**
     * Clear all preference values
     */
    public static void clear() {
        // commit() writes synchronously, so the file is empty when this returns. The put methods
        // use apply(), which writes to disk later.
        getEditor().clear().commit();
    }

    /**
     * SharedPreference variable write method of Type: String
     *
     * @param key   String, SharedPreference key name
     * @param value String, value to be written/saved
     */
    public static void put(String key, String value) {
        // apply() updates the in-memory map at once, so a get right after this call already sees
        // the new value, even before the disk write ends.
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * SharedPreference variable write method of Type: int
     *
     * @param key   String, SharedPreference key name
     * @param value int, value to be written/saved
     */
    public static void put(String key, int value) {
        getPreferences().edit().putInt(key, value).apply();
    }

    /**
     * SharedPreference variable write method of Type: long
     *
     * @param key   String, SharedPreference key name
     * @param value long, value to be written/saved
     */
    public static void put(String key, long value) {
        getPreferences().edit().putLong(key, value).apply();
    }

    /**
     * SharedPreference variable write method of Type: float
     *
     * @param key   String, SharedPreference key name
     * @param value float, value to be written/saved
     */
    public static void put(String key, float value) {
        getPreferences().edit().putFloat(key, value).apply();
    }

    /**
     * SharedPreference variable write method of Type: boolean
     *
     * @param key   String, SharedPreference key name
     * @param value boolean, value to be written/saved
     */
    public static void put(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defValue) {
        SharedPreferences shared = getPreferences();
        return shared.getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        SharedPreferences shared = getPreferences();
        return shared.getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        SharedPreferences shared = getPreferences();
        return shared.getLong(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        SharedPreferences shared = getPreferences();
        return shared.getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        SharedPreferences shared = getPreferences();
        return shared.getFloat(key, defValue);
    }

    /**
     * Opened lazily and cached in the public static field. App.getInstance() must already be set
     * the first time any method here runs.
     */
    private static SharedPreferences getPreferences() {

        if (preferences == null) {
            preferences = App.getInstance().getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        return preferences;
    }

    /**
     * Stores the auth token of the currently logged in user
     */
    public static void setAuthToken(String token) {
        put(KEY_AUTH_TOKEN, token);
    }

    /**
     * Getting the auth token of the currently logged in user
     *
     * @return the stored auth token, otherwise empty string
     */
    public static String getAuthToken() {
        return getString(KEY_AUTH_TOKEN, "");
    }

    /**
     * Stores the FCM token
     */
    public static void setFcmToken(String token) {
        put(KEY_FCM_TOKEN, token);
    }

    /**
     * Getting the stored FCM token
     *
     * @return the stored FCM token, otherwise empty string
     */
    public static String getFcmToken() {
        return getString(KEY_FCM_TOKEN, "");
    }

    /**
     * Stores the app version
     */
    public static void setAppVersion(long appVersion) {
        put(KEY_APP_VERSION, appVersion);
    }

    /**
     * Getting the stored app version
     *
     * @return the stored app version, otherwise 1
     */
    public static long getAppVersion() {
        // Returns 1 when no version was ever stored.
        return getLong(KEY_APP_VERSION, 1);
    }

    /**
     * Set a flag if user has successfully logged in.
     */
    public static void setUserLoggedIn() {
        put(KEY_IS_LOGGED_IN, true);
    }


    /**
     * Getting a flag if user has successfully logged in.
     *
     * @return a boolean flag, true when logged in, otherwise false
     */
    public static boolean isUserLoggedIn() {
        return getBoolean(KEY_IS_LOGGED_IN, false);
    }

    /**
     * Clears every key, not only login data, so the FCM token, ignored SIM serials and default SIM
     * slot are lost too.
     */
    public static void logout() {
        getEditor().clear().commit();
    }

    public static void setAccountModel(AccountModel model) {
        put(KEY_LOGIN_MODEL, new Gson().toJson(model));
    }

    /**
     * Returns null when nothing or an empty string is stored.
     */
    public static AccountModel getAccountModel() {
        String json = getString(KEY_LOGIN_MODEL, null);
        Log.i(TAG, "getAccountModel");
        return (!TextUtils.isEmpty(json)) ? new Gson().fromJson(json, AccountModel.class) : null;
    }

    /**
     * Gson writes a null model as the text "null", which reads back as null.
     */
    public static void setUserModel(UserModel model) {
        put(KEY_USER_MODEL, new Gson().toJson(model));
    }

    public static UserModel getUserModel() {
        String json = getString(KEY_USER_MODEL, null);
        Log.d(TAG, "getUserModel");
        return (!TextUtils.isEmpty(json)) ? new Gson().fromJson(json, UserModel.class) : null;
    }

    public static void setDefaultSimSlot(int slot) {
        put(KEY_DEFAULT_SIM_SLOT, slot);
    }

    /**
     * Slot 0 is the first SIM, the same numbering SimHelper uses. It is also the default when
     * nothing is stored.
     */
    public static int getDefaultSimSlot() {
        return getInt(KEY_DEFAULT_SIM_SLOT, 0);
    }

    /**
     * Returns a new map with one entry under "token", holding an empty string when no token is
     * stored.
     */
    public static Map<String, String> getUserParams() {
        Map<String, String> params = new HashMap<>();
        params.put(KEY_AUTH_TOKEN, getAuthToken());
        return params;
    }
}
