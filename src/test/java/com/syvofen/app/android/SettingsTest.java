/*
 * Robolectric tests that drive the SIM-change screen, the settings screen and the logout dialog
 * against a test backend, then check the in-memory user, the preferences, local database tables
 * and server paths. Each test starts from SubscriptionsTest.setUp, which takes an operator and
 * package for each of two SIMs, with null pairs used where a SIM is absent. Server writes land
 * asynchronously, so checks on server paths and table counts poll through TestUtil.waitFor instead
 * of asserting once. Private helpers at the end launch the settings screen, wait for the package
 * list, read a label's text and count a table's rows.
 */
package com.syvofen.app.android;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.request.Request;
import com.facebook.login.LoginManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.syvofen.app.android.activity.ChangeSimActivity;
import com.syvofen.app.android.activity.LoginActivity;
import com.syvofen.app.android.activity.LogsActivity;
import com.syvofen.app.android.activity.SettingActivity;
import com.syvofen.app.android.activity.UpgradeOfferActivity;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.fragment.ActionConfirmationDialog;
import com.syvofen.app.android.fragment.ChangeSimSubscription2Fragment;
import com.syvofen.app.android.fragment.ChangeSimSubscriptionFragment;
import com.syvofen.app.android.fragment.LogoutDialog;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.AccountModel;
import com.syvofen.app.android.model.LogModel;
import com.syvofen.app.android.model.SimInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import static com.syvofen.app.android.SubscriptionsTest.assertDial;
import static com.syvofen.app.android.SubscriptionsTest.dial;
import static com.syvofen.app.android.SubscriptionsTest.fragment;
import static com.syvofen.app.android.SubscriptionsTest.logTypes;
import static com.syvofen.app.android.SubscriptionsTest.makePaid;
import static com.syvofen.app.android.SubscriptionsTest.next;
import static com.syvofen.app.android.TestUtil.server;
import static com.syvofen.app.android.SubscriptionsTest.setUp;
import static com.syvofen.app.android.SubscriptionsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding or changing a SIM, the settings screen and logging out.
 */
@RunWith(BackendTestRunner.class)
public class SettingsTest {

    @Test
    public void aNewSimIsAddedWithItsNumberAndPackage() throws Exception {
        // Only SIM 1 exists at first; the two inserted cards give the screen two subscriptions to
        // wait for, and the second card, with carrier "MTN" and serial 8924909, is the one that
        // ends up saved.
        setUp("zain", "zain_post", null, null);
        TestUtil.insertSims("Zain SDN", "8924901", "MTN", "8924909");
        String uid = signIn();
        // The user is made paid so that the change is logged on the server, as the last check
        // expects.
        makePaid(uid);

        // Slot index 1 with no preset number opens the screen at the number step, and the result
        // is stored as SIM 2, not SIM 1.
        ChangeSimActivity screen = (ChangeSimActivity) StartApp.launch(ChangeSimActivity.newInstance(App.getInstance(), 1, null));
        TestUtil.waitFor(() -> screen.getAllSubscriptions().size() == 2);
        EditText number = screen.findViewById(R.id.edit_sim_number);
        // A three-digit number is too short, so Next stays disabled until the full ten-digit
        // number is typed.
        number.setText("092");
        assertFalse(screen.findViewById(R.id.button_next).isEnabled());
        number.setText("0921234567");
        screen.findViewById(R.id.button_next).performClick();
        RecyclerView list = packages(screen);
        // Two packages are offered for the chosen card; the second row picked below becomes
        // mtn_post.
        assertEquals(2, list.getAdapter().getItemCount());
        screen.findViewById(R.id.layout_call).performClick();
        // The call row dials through slot index 1, the same slot the screen was opened for.
        assertDial("111", 1, dial());
        list.getChildAt(1).performClick();

        assertEquals(screen.getString(R.string.sim_changed_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        SimInfoModel info = App.getUserModel().getSim2().getInfo();
        // The stored operator is the lower-case "mtn" even though the inserted carrier name is
        // "MTN".
        assertEquals("mtn", info.getOperator());
        assertEquals("0921234567", info.getSimNumber());
        assertEquals("8924909", info.getSimSerial());
        assertEquals("mtn_post", App.getUserModel().getSim2().getActiveSubscription());
        // The server path is polled first because reading simNumber from a missing node would fail
        // on null.
        TestUtil.waitFor(() -> server("user/" + uid + "/sim2") != null);
        assertEquals("0921234567", server("user/" + uid + "/sim2/info/simNumber").getAsString());
        // A paid user's change is logged.
        TestUtil.waitFor(() -> logTypes(uid).contains("sim_added"));
    }

    @Test
    public void doneOnTheKeyboardTakesOnlyANumberThatNextTakes() throws Exception {
        setUp("zain", "zain_post", null, null);
        TestUtil.insertSims("Zain SDN", "8924901", "MTN", "8924909");
        ChangeSimActivity screen = (ChangeSimActivity) StartApp.launch(ChangeSimActivity.newInstance(App.getInstance(), 1, null));
        EditText number = screen.findViewById(R.id.edit_sim_number);
        // A ten-digit number that does not start with 0 is refused by Done just as Next refuses
        // it, so no number is taken.
        number.setText("1921234567");
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(screen.getPhoneNumber());
        // The same digits with a leading 0 are accepted and become the screen's phone number.
        number.setText("0921234567");
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("0921234567", screen.getPhoneNumber());
    }

    @Test
    public void aPassedNumberAsksTheSimTypeAndAnUnknownOperatorClosesTheScreen() throws Exception {
        // The card in slot 1 was saved as SIM 2 before.
        setUp("zain", "zain_post", null, null).setSim2(CoreTest.sim("zain", "0911111111", "8924901"), "zain_post");
        // Slot index 0 with a preset number skips the number step and opens at the SIM-type step.
        ChangeSimActivity screen = (ChangeSimActivity) StartApp.launch(ChangeSimActivity.newInstance(App.getInstance(), 0, "0911111112"));
        TestUtil.waitFor(() -> screen.getAllSubscriptions().size() == 2);
        // The SIM-type step is the first one: the back arrow leaves it in place.
        screen.findViewById(R.id.image_back).performClick();
        TestUtil.waitFor(() -> true);
        assertNotNull(fragment(screen, ChangeSimSubscriptionFragment.class));
        // Choosing postpaid stores the type "post", while the package taken is the first row of
        // the list, asserted below as zain_pre.
        screen.findViewById(R.id.button_postpaid1).performClick();
        packages(screen).getChildAt(0).performClick();

        // Without an account the SIM is kept on the user in memory; SIM 2 is dropped.
        assertTrue(screen.isFinishing());
        assertNull(App.getUserModel().getSim2());
        SimInfoModel info = App.getUserModel().getSim1().getInfo();
        assertEquals("post", info.getType());
        assertEquals("0911111112", info.getSimNumber());
        assertEquals("zain_pre", App.getUserModel().getSim1().getActiveSubscription());

        // A card whose carrier is not a known operator makes the screen finish right away with the
        // not-recognized toast.
        TestUtil.insertSims("Other", "8924907", null, null);
        Activity unknown = StartApp.launch(ChangeSimActivity.newInstance(App.getInstance(), 0, null));
        assertTrue(unknown.isFinishing());
        assertEquals(unknown.getString(R.string.mobile_sim_not_recognized), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void settingsShowTheSimsKeepTheDefaultSimAndLinkFacebook() throws Exception {
        setUp("zain", "zain_post", "mtn", "mtn_pre");
        // No account of the app has the stand-in Facebook id yet; the server has a newer version.
        FirebaseHelper.getApi().remove("facebook_accounts/" + LoginManager.ACCOUNT_ID).execute();
        // The installed version 47 is confirmed before the server is raised to 48; the finally
        // block writes 47 back so later tests see the usual version.
        TestUtil.waitFor(() -> App.getAppVersion() == 47);
        try {
            FirebaseHelper.getApi().set("app", "{\"version\":48}").execute();
            // The version is fetched again and polled until the app holds 48, which is what makes
            // the update banner visible below.
            FirebaseHelper.getAppVersion();
            TestUtil.waitFor(() -> App.getAppVersion() == 48);
            Activity screen = settings();

            assertEquals("0911111111", text(screen, R.id.text_phone_sim1));
            assertEquals("0922222222", text(screen, R.id.text_phone_sim2));
            screen.findViewById(R.id.layout_sim2).performClick();
            // Tapping the SIM 2 row stores slot index 1 as the default and moves the selected mark
            // from row 1 to row 2.
            assertEquals(1, PreferencesHelper.getDefaultSimSlot());
            assertEquals(View.VISIBLE, screen.findViewById(R.id.icon_selected2).getVisibility());
            assertEquals(View.GONE, screen.findViewById(R.id.icon_selected1).getVisibility());

            assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_app_need_update).getVisibility());
            screen.findViewById(R.id.layout_update_app_action).performClick();
            // The update action opens the store page built from the app's own package name.
            assertEquals("market://details?id=" + screen.getPackageName(), next(screen, null).getDataString());
            screen.findViewById(R.id.layout_facebook_page).performClick();
            assertTrue(next(screen, null).getDataString().startsWith("https://facebook-page.example/"));

            // Linking Facebook makes an account, saves the user on it and shows its name.
            assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_anonymous_user).getVisibility());
            screen.findViewById(R.id.facebook_login_button).performClick();
            TestUtil.waitFor(() -> screen.findViewById(R.id.layout_registered_user).getVisibility() == View.VISIBLE);
            assertEquals(LoginManager.ACCOUNT_NAME, text(screen, R.id.text_facebook_name));
            // The photo is loaded into the row.
            assertTrue(screen.findViewById(R.id.image_profile).getTag() instanceof Request);
            String uid = FirebaseHelper.getUid();
            assertEquals(uid, PreferencesHelper.getAccountModel().getUserId());
            // The user's SIM data is written under the new account's uid, so the nested number
            // path appears on the server.
            TestUtil.waitFor(() -> server("user/" + uid + "/sim2/info/simNumber") != null);
        } finally {
            FirebaseHelper.getApi().set("app", "{\"version\":47}").execute();
        }
    }

    @Test
    public void withOneSimTheDefaultSimIsThatSim() throws Exception {
        // Only SIM 2 exists, so the SIM 1 row is hidden and the default slot is index 1 without
        // any tap.
        setUp(null, null, "mtn", "mtn_pre");
        Activity screen = settings();
        assertEquals(View.GONE, screen.findViewById(R.id.first_sim_layout).getVisibility());
        assertEquals(1, PreferencesHelper.getDefaultSimSlot());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.icon_selected2).getVisibility());
    }

    @Test
    public void aNumberIsLockedWhenItsSerialMatchesAndOtherwiseEditedToAValidNumber() throws Exception {
        setUp("zain", "zain_post", "mtn", "mtn_pre");
        // The local numbers are set to the ones saved on the server below, so the settings screen
        // looks them up by number.
        App.getUserModel().getSim1().getInfo().setSimNumber("0915550101");
        App.getUserModel().getSim2().getInfo().setSimNumber("0925550102");
        String uid = signIn();
        // The server knows the first number with this card, the second with another.
        FirebaseHelper.saveSimData(CoreTest.sim("zain", "0915550101", "8924901"));
        FirebaseHelper.saveSimData(CoreTest.sim("mtn", "0925550102", "8924999"));
        TestUtil.waitFor(() -> server("sim/0915550101") != null && server("sim/0925550102") != null);

        Activity screen = settings();
        TextView edit1 = screen.findViewById(R.id.text_number1), edit2 = screen.findViewById(R.id.tex_number2);
        // The lock is decided only after the server answers, so the test polls until edit1 is
        // disabled and edit2 has a click handler.
        TestUtil.waitFor(() -> !edit1.isEnabled() && edit2.hasOnClickListeners());
        assertFalse(edit1.hasOnClickListeners());

        edit2.performClick();
        EditText number = screen.findViewById(R.id.edit_number2);
        assertEquals(View.VISIBLE, number.getVisibility());
        assertEquals("0925550102", number.getText().toString());
        // Nine digits without the leading 0 are refused: a toast shows and SIM 2 keeps 0925550102.
        number.setText("925550103");
        screen.findViewById(R.id.text_save_sim2).performClick();
        assertEquals(screen.getString(R.string.incorrect_number_provided), ShadowToast.getTextOfLatestToast());
        assertEquals("0925550102", App.getUserModel().getSim2().getInfo().getSimNumber());

        // Ten digits starting with 0 are accepted: the editor closes, the label shows the new
        // number and the server copy is updated.
        number.setText("0925550103");
        screen.findViewById(R.id.text_save_sim2).performClick();
        assertEquals(View.GONE, number.getVisibility());
        assertEquals("0925550103", text(screen, R.id.text_phone_sim2));
        TestUtil.waitFor(() -> "0925550103".equals(server("user/" + uid + "/sim2/info/simNumber").getAsString()));
    }

    @Test
    public void onlyAPaidUserSavesSimPins() throws Exception {
        // SIM 2's package is not in the catalogue: no send-credit template, no switch.
        setUp("zain", "zain_post", "mtn", "mtn_gone");
        String uid = signIn();
        Activity screen = settings();
        // The rows settle after the screen loads, so the hidden SIM 2 row is polled.
        TestUtil.waitFor(() -> screen.findViewById(R.id.save_pin_sim2_layout).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.save_pin_sim1_layout).getVisibility());

        CompoundButton pin = screen.findViewById(R.id.switch_sim1_save_pin);
        // For an unpaid user the switch flips back off and the upgrade warning opens.
        pin.performClick();
        assertFalse(pin.isChecked());
        View warning = screen.findViewById(R.id.upgrade_warning_dialog);
        assertEquals(View.VISIBLE, warning.getVisibility());
        // The More button hides the warning and starts the upgrade offer for a result.
        warning.findViewById(R.id.more_button).performClick();
        assertEquals(View.GONE, warning.getVisibility());
        IntentForResult offer = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UpgradeOfferActivity.class.getName(), offer.intent.getComponent().getClassName());
        // Returning RESULT_OK from the offer leads on to the logs screen, and the PIN setting
        // stays off.
        shadowOf(screen).receiveResult(offer.intent, Activity.RESULT_OK, null);
        next(screen, LogsActivity.class);
        assertFalse(App.getUserModel().isSavePinSim1());

        makePaid(uid);
        // A new settings screen is launched after makePaid so it reads the paid state.
        Activity paid = settings();
        CompoundButton paidPin = paid.findViewById(R.id.switch_sim1_save_pin);
        paidPin.performClick();
        assertTrue(paidPin.isChecked());
        assertEquals(View.GONE, paid.findViewById(R.id.upgrade_warning_dialog).getVisibility());
        TestUtil.waitFor(() -> server("user/" + uid + "/savePinSim1").getAsBoolean());
    }

    @Test
    public void linkingAPaidAccountInSettingsLetsItSavePins() throws Exception {
        // The Facebook id's account mapping is removed first and again in finally, so the link
        // flow starts and ends without an account.
        FirebaseHelper.getApi().remove("facebook_accounts/" + LoginManager.ACCOUNT_ID).execute();
        try {
            // An account is created on the backend for the Facebook id, a user is saved under it
            // and marked paid, then the local account is cleared.
            String uid = BackendTest.facebookLogin(LoginManager.ACCOUNT_ID);
            setUp("mtn", "mtn_pre", null, null);
            FirebaseHelper.setAccountModel(new AccountModel("Ali", "ali@example.com", uid, "facebook"));
            FirebaseHelper.saveUserModel(null);
            TestUtil.waitFor(() -> server("user/" + uid) != null);
            SubscriptionsTest.backend().setPaid(uid, true);
            FirebaseHelper.setAccountModel(null);

            // On a fresh install, a local user links the account in settings.
            setUp("mtn", "mtn_pre", null, null);
            Activity screen = settings();
            screen.findViewById(R.id.facebook_login_button).performClick();
            TestUtil.waitFor(() -> fragment(screen, ActionConfirmationDialog.class) != null);
            // The dialog fragment is added before its view exists, so its view is polled
            // separately before its action button is pressed.
            TestUtil.waitFor(() -> fragment(screen, ActionConfirmationDialog.class).getView() != null);
            fragment(screen, ActionConfirmationDialog.class).getView().findViewById(R.id.action_button_layout).performClick();
            TestUtil.waitFor(() -> screen.findViewById(R.id.layout_registered_user).getVisibility() == View.VISIBLE);
            // The paid flag comes from the linked server account, so the PIN switch then stays on.
            assertTrue(App.getUserModel().isPaid());

            CompoundButton pin = screen.findViewById(R.id.switch_sim1_save_pin);
            pin.performClick();
            assertTrue(pin.isChecked());
            TestUtil.waitFor(() -> server("user/" + uid + "/savePinSim1").getAsBoolean());
        } finally {
            FirebaseHelper.getApi().remove("facebook_accounts/" + LoginManager.ACCOUNT_ID).execute();
        }
    }

    @Test
    public void logoutClearsTheSessionAndTheUsersDataButKeepsTheCatalogue() throws Exception {
        setUp("zain", "zain_post", null, null);
        String uid = signIn();
        // A log entry and the operator credit numbers fill two local tables that logout must
        // empty.
        FirebaseHelper.addLog(LogModel.newSimAdded(0, "Zain", "zain"));
        FirebaseHelper.loadOperatorCreditNumber(null);
        TestUtil.waitFor(() -> count("logs") == 1 && count("operator_numbers") > 0);
        // Slot index 1 is stored so that logout's reset to 0 can be seen.
        PreferencesHelper.setDefaultSimSlot(1);
        // Subscribing to notifications puts the uid among the topics that logout must drop.
        FirebaseHelper.subscribeNotifications();

        Activity screen = settings();
        screen.findViewById(R.id.layout_logout).performClick();
        TestUtil.waitFor(() -> fragment(screen, LogoutDialog.class) != null);
        View dialog = fragment(screen, LogoutDialog.class).getView();
        // The dialog's page link opens the same Facebook page URL as the settings row.
        dialog.findViewById(R.id.layout_facebook_page).performClick();
        assertTrue(next(screen, null).getDataString().startsWith("https://facebook-page.example/"));
        // The cross keeps the session.
        dialog.findViewById(R.id.image_cancel).performClick();
        TestUtil.waitFor(() -> fragment(screen, LogoutDialog.class) == null);
        assertEquals(uid, FirebaseHelper.getUid());

        screen.findViewById(R.id.layout_logout).performClick();
        TestUtil.waitFor(() -> fragment(screen, LogoutDialog.class) != null);
        fragment(screen, LogoutDialog.class).getView().findViewById(R.id.layout_logout).performClick();
        Intent login = next(screen, LoginActivity.class);
        // The login screen is started with CLEAR_TASK set, checked by masking the flags.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        assertNull(FirebaseHelper.getAccountModel());
        assertFalse(FirebaseMessaging.getInstance().getSubscribedTopics().contains(uid));
        assertNull(App.getUserModel());
        assertNull(PreferencesHelper.getAccountModel());
        assertEquals(0, PreferencesHelper.getDefaultSimSlot());
        TestUtil.waitFor(() -> count("logs") == 0 && count("operator_numbers") == 0);
        // The catalogue tables keep their rows while the user's tables are emptied.
        assertEquals(6, count("subscriptions"));
        assertEquals(24, count("services"));
        // The login screen opened after logout stays open instead of finishing at once.
        assertFalse(StartApp.launch(login).isFinishing());
    }

    private static Activity settings() throws Exception {
        return StartApp.launch(new Intent(App.getInstance(), SettingActivity.class));
    }

    /**
     * Tapping Next adds the package fragment later, so it is polled before the list is looked up;
     * the list id is the same for either slot.
     */
    private static RecyclerView packages(Activity screen) {
        TestUtil.waitFor(() -> fragment(screen, ChangeSimSubscription2Fragment.class) != null);
        return screen.findViewById(R.id.recycler_view_sim1_subscriptions);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Builds the query from the table name it is given; tests call it only with fixed names.
     * COUNT(*) returns exactly one row, so moveToFirst always lands on it, and try-with-resources
     * closes the cursor.
     */
    private static int count(String table) {
        try (Cursor cursor = App.db.query("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
