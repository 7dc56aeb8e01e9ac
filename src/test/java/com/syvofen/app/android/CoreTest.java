/*
 * Checks what app start-up leaves in place: the Room database, the certificate-pinned OkHttp
 * client, the session kept in preferences, and the rules for when a SIM is ready. The SIM tests
 * set the SIM state through the TelephonyManager, insert SIM rows with TestUtil.insertSims, and
 * then set a user, so readiness can be seen at each step. sim builds the SimInfoModel used here
 * and in EntryTest.
 */
package com.syvofen.app.android;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.AccountModel;
import com.syvofen.app.android.model.SimInfoModel;
import com.syvofen.app.android.model.UserModel;

import java.net.InetAddress;
import java.util.Collections;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import backend.TestBackend;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What App.onCreate starts: the database, the pinned client, the saved session and the SIM rules.
 */
@RunWith(BackendTestRunner.class)
public class CoreTest {
    /**
     * The test's Application, used to reach the TelephonyManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void onCreateOpensTheDatabaseAndThePinnedClientReachesTheBackend() throws Exception {
        // Opening runs Room's own check of the schema against the entities.
        App.db.getOpenHelper().getWritableDatabase();
        // Looking up a key that isn't there returns null, showing the DAO works on the opened
        // database.
        assertNull(App.db.logsDao().getByIdKey("none"));

        // The client trusts only res/raw/hawwil2, the CA of the stand-in backend's certificate.
        Request request = new Request.Builder().url(TestBackend.get().getBaseUrl() + "firebase/get_all_subscriptions.php").build();
        // Try-with-resources closes the response and its body.
        try (Response response = App.getSafeOkHttpClient().newCall(request).execute()) {
            assertTrue(response.isSuccessful());
        }
        // The same server under a name its certificate doesn't hold is refused.
        OkHttpClient otherHost = App.getSafeOkHttpClient().newBuilder()
                .dns(host -> Collections.singletonList(InetAddress.getByName("127.0.0.1"))).build();
        Request other = new Request.Builder().url(HttpUrl.get(TestBackend.get().getBaseUrl()).newBuilder()
                .host("backend.example").build()).build();
        try {
            otherHost.newCall(other).execute().close();
            // Any exception other than SSLPeerUnverifiedException is not caught and fails the
            // test.
            fail("a certificate for another host was accepted");
        } catch (SSLPeerUnverifiedException expected) {
        }
    }

    @Test
    public void theSessionOutlivesARestart() {
        UserModel user = new UserModel();
        user.setSim1(sim("mtn", "0921234567", "8924901"), "mtn_pre");
        PreferencesHelper.setUserModel(user);
        PreferencesHelper.setAccountModel(new AccountModel("Ali", "ali@example.com", "u1", "facebook"));

        // Setting the static preferences field to null makes the getters below start again from
        // what was saved.
        PreferencesHelper.preferences = null;
        assertEquals("0921234567", PreferencesHelper.getUserModel().getSim1().getInfo().getSimNumber());
        assertEquals("u1", PreferencesHelper.getAccountModel().getUserId());
        // The account and the user are read on every screen; their details stay out of the system log.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The log message itself is the assertion message, so a failure shows the line that
            // leaked.
            assertFalse(item.msg, item.msg.contains("ali@example.com") || item.msg.contains("0921234567"));
        }
    }

    @Test
    public void aSimIsReadyWithThePhonePermissionAndHasDataOnceTheUserSavedIt() {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(0, TelephonyManager.SIM_STATE_READY);
        // A READY SIM state alone is not enough for slot 0 to be ready.
        assertFalse(App.isSimReady(0));

        // The carrier name "Zain SDN" maps to the "zain" operator. SIM 2 gets nulls, so slot 1
        // stays not ready.
        TestUtil.insertSims("Zain SDN", "8924902", null, null);
        assertEquals("zain", App.getTelephonyHelper().getSim1Operator());
        assertEquals("8924902", App.getTelephonyHelper().getSim1Serial());
        assertTrue(App.isSimReady(0));
        assertFalse(App.isSimReady(1));
        // There is no user data yet, so no SIM has both a ready state and data.
        assertFalse(App.isAnySimAndDataReady());

        UserModel user = new UserModel();
        user.setSim1(sim("zain", "0911234567", "8924902"), "zain_pre");
        user.setSim2(sim("mtn", "0921234567", "8924903"), "mtn_pre");
        App.setUserModel(user);
        // The user has data for SIM 2, but slot 1 is not ready, so only slot 0 passes, and the
        // phone does not count as dual.
        assertTrue(App.isSimAndDataReady(0));
        assertFalse(App.isSimAndDataReady(1));
        assertTrue(App.isAnySimAndDataReady());
        assertFalse(App.isDualAndValidData());

        UserModel onlySim2 = new UserModel();
        onlySim2.setSim2(sim("mtn", "0921234567", "8924903"), "mtn_pre");
        // Slot 0 maps to SIM 1, which is unset here, so it gives null, while slot 1 gives SIM 2's
        // number.
        assertNull(onlySim2.getSimNumberBySimSlot(0));
        assertEquals("0921234567", onlySim2.getSimNumberBySimSlot(1));
    }

    static SimInfoModel sim(String operator, String number, String serial) {
        SimInfoModel info = new SimInfoModel();
        info.setOperator(operator);
        info.setSimNumber(number);
        info.setSimSerial(serial);
        return info;
    }
}
