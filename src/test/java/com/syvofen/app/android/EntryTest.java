/*
 * Checks where the launcher intent leads: to login when no user is saved, and to home when one is.
 * It also checks the MiscUtil phone number rules. launcherIntent asks the package manager for the
 * package's launch intent, so the test starts whichever activity the manifest marks as the
 * launcher.
 */
package com.syvofen.app.android;

import android.app.Activity;
import android.content.Intent;

import com.syvofen.app.android.activity.LoginActivity;
import com.syvofen.app.android.activity.MainActivity;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.UserModel;
import com.syvofen.app.android.util.MiscUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher's routing, and the phone number rules every screen relies on.
 */
@RunWith(BackendTestRunner.class)
public class EntryTest {

    @Test
    public void withoutASavedUserTheLauncherOpensLogin() throws Exception {
        // The launcher activity is MainActivity. With no saved user it finishes at once and starts
        // LoginActivity.
        Activity main = StartApp.launch(launcherIntent());
        assertTrue(main instanceof MainActivity);
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void withASavedUserTheLauncherStaysHome() throws Exception {
        UserModel user = new UserModel();
        user.setSim1(CoreTest.sim("zain", "0911234567", "8924902"), "zain_pre");
        PreferencesHelper.setUserModel(user);

        Activity main = StartApp.launch(launcherIntent());
        assertFalse(main.isFinishing());
        // The home screen asks for the phone permission for its SIM checks, and opens nothing else.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(main).getNextStartedActivity().getAction());
        // Null here means no activity was started after the permission request.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void localAndInternationalNumbers() {
        // A local number has 10 digits starting with 0. The same digits without the 0 fail, and
        // null gives false rather than throwing.
        assertTrue(MiscUtil.isValidNumber("0912345678"));
        assertFalse(MiscUtil.isValidNumber("912345678"));
        assertFalse(MiscUtil.isValidNumber(null));

        // The international form needs the "+": "249…" without it is rejected.
        assertTrue(MiscUtil.isInternationalSudaniNumber("+249912345678"));
        assertFalse(MiscUtil.isInternationalSudaniNumber("249912345678"));

        // Spaces, dashes and brackets are dropped, and "+249" becomes "0", so "+249 91-234 5678"
        // gives "0912345678".
        assertEquals("0912345678", MiscUtil.getFormattedMobileNumber("+249 91-234 5678"));
        assertEquals("0912345678", MiscUtil.getFormattedMobileNumber("(091) 234-5678"));

        // A leading 0 becomes "+249". A string like "12345" that isn't a local number comes back
        // unchanged.
        assertEquals("+249912345678", MiscUtil.getInternationFormattedNumber("0912345678"));
        assertEquals("12345", MiscUtil.getInternationFormattedNumber("12345"));
    }

    private static Intent launcherIntent() {
        App app = (App) RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }
}
