/*
 * Application subclass that, when the process starts, sets up crash reporting, a Room database, a
 * connectivity receiver, an Arabic locale, fonts and an HTTP client that trusts one bundled
 * certificate, then restores the saved account and user. Shared state lives in static fields
 * reached through static accessors. SIM readiness checks combine the cached user model (its
 * sim1/sim2 entries) with device info from a TelephonyHelper, which is created only once
 * READ_PHONE_STATE is granted. Contacts are read on a background thread into an instance list.
 */
package com.syvofen.app.android;

import android.annotation.SuppressLint;
import android.arch.persistence.room.Room;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresPermission;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.syvofen.app.android.activity.RegisterActivity;
import com.syvofen.app.android.api.ApiHelper;
import com.syvofen.app.android.database.AppDatabase;
import com.syvofen.app.android.event.NetworkChangeReceiver;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.helper.TelephonyHelper;
import com.syvofen.app.android.model.ContactModel;
import com.syvofen.app.android.model.DataModel;
import com.syvofen.app.android.model.OperatorCreditNumberModel;
import com.syvofen.app.android.model.SubscriptionModel;
import com.syvofen.app.android.model.UserModel;
import com.syvofen.app.android.util.MiscUtil;

import io.fabric.sdk.android.Fabric;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends MultiDexApplication {

    private static final String TAG = App.class.getSimpleName();
    /**
     * Assigned in onCreate; until then getInstance() returns null, and every static helper that
     * calls it would fail.
     */
    @SuppressLint("StaticFieldLeak")
    private static App mInstance;
    /**
     * Written only by setupTelephonyHelper; getTelephonyHelper's lazy creation leaves it
     * unchanged.
     */
    public static boolean isDualSimActive = false;
    /**
     * These two flags change only through their setters; no readiness check in this class reads
     * them.
     */
    public static boolean sim1Ok = false;
    public static boolean sim2Ok = false;
    /**
     * Lazy cache of the saved user: filled by getUserModel, replaced at startup in onCreate,
     * cleared by logout.
     */
    private static UserModel userModel;
    private static ApiHelper apiHelper;
    private static SubscriptionModel sim1SubscriptionModel, sim2SubscriptionModel;
    /**
     * Starts empty, so filtering before the setter runs yields an empty list; the setter swaps the
     * reference without copying.
     */
    private static List<OperatorCreditNumberModel> operatorCreditNumbers = new ArrayList<>();
    /**
     * Built in onCreate with main-thread queries allowed, so it is null before that.
     */
    public static AppDatabase db;
    public static final String ACTION_USSD_DIAL = "android.intent.action.CALL";
    private static long AppVersion;


    public static ApiHelper getApiHelper() {
        return apiHelper;
    }

    public static void setOperatorCreditNumbers(List<OperatorCreditNumberModel> operatorCreditNumbers) {
        App.operatorCreditNumbers = operatorCreditNumbers;
    }

    public static long getAppVersion() {
        return AppVersion;
    }

    public static void setAppVersion(long appVersion) {
        AppVersion = appVersion;
    }

    public static synchronized App getInstance() {
        return mInstance;
    }

    public static List<OperatorCreditNumberModel> getOperatorCreditNumbers() {
        return operatorCreditNumbers;
    }

    /**
     * Builds a new list of entries whose operator equals the argument exactly. For example,
     * operators [A, B, A] with "A" gives two entries and leaves the stored list as it was. An
     * entry with a null operator throws.
     */
    public static List<OperatorCreditNumberModel> getOperatorCreditNumbers(String operator) {
        List<OperatorCreditNumberModel> creditNumberModels = new ArrayList<>();
        for (OperatorCreditNumberModel operatorCreditNumber : operatorCreditNumbers) {
            if (operatorCreditNumber.getOperator().equals(operator)) {
                creditNumberModels.add(operatorCreditNumber);
            }
        }
        return creditNumberModels;
    }

    /**
     * Any failure is wrapped in a RuntimeException; since onCreate calls this, a bad certificate
     * stops the app from starting.
     */
    public static OkHttpClient getSafeOkHttpClient() {
        try {
            Certificate ca;
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // Reads through getInstance(), so this needs onCreate to have set mInstance first.
            InputStream caInput = getInstance().getResources().openRawResource(R.raw.hawwil2);
            ca = cf.generateCertificate(caInput);
            caInput.close();

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null initialises an empty store; setCertificateEntry throws on a store
            // that has not been loaded.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);

            // Create a TrustManager that trusts the CAs in our KeyStore
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);

            TrustManager[] trustManagers = tmf.getTrustManagers();
            // Takes the first manager the factory returns; with a single X.509 certificate, that
            // is the manager that checks server chains against it.
            final X509TrustManager trustManager = (X509TrustManager) trustManagers[0];

            // Create an SSLSocketFactory that uses our TrustManager
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered.
            sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());

            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                    .sslSocketFactory(sslSocketFactory)
                    .hostnameVerifier((s, sslSession) -> {
                        // Hostnames are still checked with the platform default verifier, so
                        // pinning the CA does not skip name matching.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
                    })
                    .readTimeout(2, TimeUnit.MINUTES)
                    .writeTimeout(5, TimeUnit.MINUTES)
                    .connectTimeout(2, TimeUnit.MINUTES);

            return builder.build();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static SubscriptionModel getSim1SubscriptionModel() {
        return sim1SubscriptionModel;
    }

    public static void setSim1SubscriptionModel(SubscriptionModel sim1SubscriptionModel) {
        App.sim1SubscriptionModel = sim1SubscriptionModel;
    }

    public static SubscriptionModel getSim2SubscriptionModel() {
        return sim2SubscriptionModel;
    }

    public static void setSim2SubscriptionModel(SubscriptionModel sim2SubscriptionModel) {
        App.sim2SubscriptionModel = sim2SubscriptionModel;
    }

    /**
     * Returns null while READ_PHONE_STATE is denied and tries again on the next call, so callers
     * must handle null. Once built, the helper is reused.
     */
    public static TelephonyHelper getTelephonyHelper() {
        if (App.getInstance().telephonyHelper == null)
            if (ActivityCompat.checkSelfPermission(App.getInstance().getApplicationContext(), android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
                return null;
            else
                App.getInstance().telephonyHelper = new TelephonyHelper(App.getInstance().getApplicationContext());

        return App.getInstance().telephonyHelper;
    }

    @Nullable
    public static UserModel getUserModel() {
        // While the cache is null, each call reads preferences again, for example after logout.
        if (userModel == null) {
            userModel = PreferencesHelper.getUserModel();
        }
        return userModel;
    }

    public static void setUserModel(UserModel userModel) {
        App.userModel = userModel;
    }

    /**
     * True if either slot passes isSimAndDataReady; isDualAndValidData needs both.
     */
    public static boolean isAnySimAndDataReady() {
        return isSimAndDataReady(0) || isSimAndDataReady(1);
    }

    public static boolean isDualAndValidData() {
        return isSimAndDataReady(0) && isSimAndDataReady(1);
    }

    public static boolean isDualSimActive() {
        return isDualSimActive;
    }

    /**
     * Checks only the saved user data, not the device; any simId other than 0 or 1 gives false.
     */
    public static boolean isJustSimDataReady(int simId) {
        if (getUserModel() != null) {
            if (simId == 0) {
                return getUserModel().getSim1() != null;
            }

            if (simId == 1) {
                return getUserModel().getSim2() != null;
            }

        }
        return false;
    }

    public static boolean isOperatorFromAnySim(String operator) {
        // Does not check for a missing user: if getUserModel() returns null, this throws
        // NullPointerException.
        return (getUserModel().getSim1() != null && getUserModel().getSim1().getInfo().getOperator().equals(operator)) || (getUserModel().getSim2() != null && getUserModel().getSim2().getInfo().getOperator().equals(operator));
    }

    public static boolean isSIM1Ready() {
        return isSimReady(0);
    }

    public static boolean isSIM2Ready() {
        return isSimReady(1);
    }

    public static boolean isSim1Ok() {
        return sim1Ok;
    }

    public static void setSim1Ok(boolean sim1) {
        sim1Ok = sim1;
    }

    public static boolean isSim2Ok() {
        return sim2Ok;
    }

    public static void setSim2Ok(boolean sim2) {
        sim2Ok = sim2;
    }

    /**
     * Slot 0 maps to sim1 and slot 1 to sim2. For example, simId 1 with a saved sim2 and a device
     * reporting SIM2 ready gives true; simId 2 always gives false.
     */
    public static boolean isSimAndDataReady(int simId) {
        boolean isUserDataReady = false;
        if (getUserModel() != null) {
            if (simId == 0) {
                isUserDataReady = getUserModel().getSim1() != null;
            }

            if (simId == 1) {
                isUserDataReady = getUserModel().getSim2() != null;
            }

        }
        return isUserDataReady && isSimReady(simId);
    }

    /**
     * False when the helper cannot be created (permission denied), when it has no telephony info,
     * or when simId is not 0 or 1.
     */
    public static boolean isSimReady(int simId) {
        TelephonyHelper telephonyHelper = getTelephonyHelper();
        if (telephonyHelper != null && telephonyHelper.getTelephonyInfo() != null) {
            if (simId == 0) {
                return telephonyHelper.getTelephonyInfo().isSIM1Ready();
            }

            if (simId == 1) {
                return telephonyHelper.getTelephonyInfo().isSIM2Ready();
            }
        }
        return false;
    }

    public static void logout() {
        // Preferences are cleared before the cache is nulled, so the next getUserModel() reload
        // finds no saved user.
        PreferencesHelper.logout();
        FirebaseHelper.logout();
        userModel = null;
        RegisterActivity.sUserRegistrationData = null;
    }

    public static boolean isAppNeedUpdate() {
        // True only when the stored version is greater than 47; for example 48 gives true and 47
        // gives false.
        return getAppVersion() > 47L;
    }

    /**
     * Filled by loadContacts from a background thread; a new reference from setContactList
     * replaces it.
     */
    List<ContactModel> contactList = new ArrayList<>();
    TelephonyHelper telephonyHelper;


    public List<ContactModel> getContactList() {
        return contactList;
    }

    public void setContactList(List<ContactModel> contactList) {
        this.contactList = contactList;
    }

    @RequiresPermission(android.Manifest.permission.READ_CONTACTS)
    public void loadContacts() {
        // Returns at once and gives no signal when loading ends. The list is never cleared, so
        // calling this twice appends each contact again.
        new Thread(() -> {

            String whereName = ContactsContract.Data.MIMETYPE + " = ?";
            String[] whereNameParams = new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};
            // Reads structured-name data rows, ordered by family name.
            Cursor nameCur = getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, whereName, whereNameParams, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);

            if (nameCur != null) {
                try {
                    if (nameCur.getCount() > 0) {
                        // If the returned columns lack HAS_PHONE_NUMBER, hasNumberInt stays 0 and
                        // no contact is added.
                        boolean hasPhoneNumber = Arrays.asList(nameCur.getColumnNames()).contains(ContactsContract.Contacts.HAS_PHONE_NUMBER);

                        while (nameCur.moveToNext()) {
                            try {
                                int hasNumberInt = 0;
                                if (hasPhoneNumber) {
                                    String hasNumber = nameCur.getString(nameCur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                                    hasNumberInt = Integer.parseInt(hasNumber);
                                }
                                if (hasNumberInt > 0) {
                                    String id = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                                    String firstName = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                                    String middleName = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME));
                                    String lastName = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
                                    String fullName = nameCur.getString(nameCur.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
                                    String photo = nameCur.getString(nameCur.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
                                    ContactModel contactModel = new ContactModel();
                                    contactModel.setName(fullName);
                                    // A non-numeric id throws here; the row-level catch logs it
                                    // and skips only that contact.
                                    contactModel.setId(Long.parseLong(id));
                                    contactModel.setImage(photo);
                                    // Looks up phone rows for the contact id; only the first
                                    // number found is kept.
                                    Cursor pCur = getContentResolver().query(
                                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                            null,
                                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                            new String[]{id}, null);
                                    if (pCur.moveToNext()) {
                                        String phone = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        contactModel.setPhone(phone);
                                    }
                                    pCur.close();
                                    contactList.add(contactModel);
                                }
                            } catch (Exception e) {
                                Log.d(TAG, "loadContacts: " + e.getMessage());
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, "loadContacts: " + e.getMessage());
                }

            }
            // Runs after both catches, so the name cursor is closed even when reading failed.
            if (nameCur != null) {
                nameCur.close();
            }
        }).start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the forced Arabic locale again after every configuration change, as onCreate
        // does at startup.
        MiscUtil.setLanguage(this, "ar");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);
        Fabric.with(this, new Crashlytics());
        // Main-thread queries are allowed, so database calls may run on the UI thread.
        db = Room.databaseBuilder(getApplicationContext(), AppDatabase.class, "medan-app")
                .allowMainThreadQueries().build();
        // Must come before getSafeOkHttpClient below, which reads resources through getInstance().
        mInstance = this;
        registerReceiver(new NetworkChangeReceiver(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        MiscUtil.setLanguage(this, "ar");
        apiHelper = new ApiHelper(getSafeOkHttpClient());

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/cocon_next_arabic_light.otf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Restores the saved account for Firebase and the user cache before DataModel refreshes
        // its data.
        FirebaseHelper.setAccountModel(PreferencesHelper.getAccountModel());
        App.setUserModel(PreferencesHelper.getUserModel());
        DataModel.getInstance().refreshData();
    }

    @RequiresPermission(android.Manifest.permission.READ_PHONE_STATE)
    public void setupTelephonyHelper() {
        // Unlike getTelephonyHelper, this always builds a new helper and also records whether dual
        // SIM is active.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            telephonyHelper = new TelephonyHelper(this);
            isDualSimActive = telephonyHelper.isDualSimActive();
        }
    }
}
