/*
 * Drives the registration wizard end to end against the test backend. Each test inserts fake SIMs,
 * builds RegisterActivity and steps it with click, type, tiles and tapTile. These helpers call
 * TestUtil.waitFor after each action so that asynchronous loads and saves can complete before
 * anything is asserted. The @Before step grants the phone permissions and waits for the
 * subscription and service catalogue in Room, because the subscription tiles are drawn from it.
 * Results are checked on the saved user, on the server, and on which activities the wizard starts
 * or finishes.
 */
package com.syvofen.app.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.syvofen.app.android.activity.LoginActivity;
import com.syvofen.app.android.activity.MainActivity;
import com.syvofen.app.android.activity.RegisterActivity;
import com.google.gson.Gson;
import com.syvofen.app.android.api.MyDataCallBack;
import com.syvofen.app.android.api.Result;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.fragment.AlreadyAccountDialog;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.AccountModel;
import com.syvofen.app.android.model.UserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The registration wizard, from the preface through the numbers to one subscription per SIM.
 */
@RunWith(BackendTestRunner.class)
public class RegisterTest {

    /**
     * The three runtime permissions the wizard's preface asks for. They are granted before each
     * test, so only a test that denies them sees the request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE, Manifest.permission.READ_CONTACTS};

    @Before
    public void catalogueInRoom() {
        // Grants happen before any activity is built, so wizards in the other tests pass the
        // preface without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Waits for 6 subscriptions and 24 services in Room. Tiles and favourites are read from
        // these tables, so starting earlier could find them empty.
        TestUtil.waitFor(() -> App.db.subscriptionDao().getAll().size() == 6 && App.db.servicesDao().getAll().size() == 24);
    }

    @Test
    public void withoutAnAccountRegistrationSavesALocalUserWithThreeFavourites() throws Exception {
        // A single SIM, so the wizard asks for only one number before the subscription step.
        TestUtil.insertSims("Zain SDN", "8924902", null, null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.button_register).performClick();
        // The login screen starts the wizard for a result, so login's own finish depends on the
        // RESULT_OK the wizard returns later.
        IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(LoginActivity.REQUEST_CODE_REGISTER_ACTIVITY, started.requestCode);

        // A new user has granted nothing yet: the preface asks, and goes on once all is granted.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSIONS);
        // The wizard is built from the very intent login started, as Android would deliver it.
        RegisterActivity wizard = Robolectric.buildActivity(RegisterActivity.class, started.intent).setup().get();
        click(wizard, R.id.button_next);
        ShadowActivity.PermissionsRequest asked = shadowOf(wizard).getLastRequestedPermission();
        assertEquals(new HashSet<>(Arrays.asList(PERMISSIONS)), new HashSet<>(Arrays.asList(asked.requestedPermissions)));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Robolectric does not answer a permission request by itself, so the test grants in the
        // shadow and then delivers the result by hand.
        wizard.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // An always-true wait gives pending main-thread work one turn, so the number step is
        // showing before typing.
        TestUtil.waitFor(() -> true);
        // Ten digits starting with 0, the form the validation test below shows is accepted.
        type(wizard, "0911234567");
        click(wizard, R.id.button_next);

        // One SIM: the helpline call and a tap on a subscription end the wizard.
        click(wizard, R.id.layout_call);
        Intent call = shadowOf(wizard).getNextStartedActivity();
        assertEquals(App.ACTION_USSD_DIAL, call.getAction());
        // The helpline number reaches the dialler as the scheme-specific part of the intent's data
        // URI.
        assertEquals("123", call.getData().getSchemeSpecificPart());
        // The first SIM's list holds two subscriptions. Tapping position 0 picks the one later
        // saved as the SIM's active subscription.
        assertEquals(2, tiles(wizard, R.id.recycler_view_sim1_subscriptions).getAdapter().getItemCount());
        tapTile(wizard, R.id.recycler_view_sim1_subscriptions, 0);

        // The Facebook offer; continuing without it keeps the user on this phone only.
        click(wizard, R.id.image_facebook_dialog_dismiss);
        Intent home = shadowOf(wizard).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Launches the home intent the wizard started and checks that MainActivity stays open with
        // the user just saved.
        assertFalse(StartApp.launch(home).isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        assertTrue(wizard.isFinishing());

        // The saved user pairs the typed number with the inserted SIM serial.
        UserModel user = PreferencesHelper.getUserModel();
        assertEquals("0911234567", user.getSim1().getInfo().getSimNumber());
        assertEquals("8924902", user.getSim1().getInfo().getSimSerial());
        assertEquals("zain_pre", user.getSim1().getActiveSubscription());
        // Three favourite services come with the chosen subscription, keyed by service id.
        assertEquals(new HashSet<>(Arrays.asList("zain_pre_s1", "zain_pre_s2", "zain_pre_s3")), user.getSim1().getFavoriteService().keySet());

        // Feeding the wizard's RESULT_OK back to login must make login finish with the same
        // result.
        shadowOf(login).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void onDualSimNextWaitsForBothSimsAndSigningInSavesTheUserOnTheServer() throws Exception {
        // Two SIMs, so the wizard asks for two numbers, one per slot, before the subscription
        // step.
        TestUtil.insertSims("Zain SDN", "8924902", "MTN", "8924903");
        RegisterActivity wizard = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(wizard, R.id.button_next);
        type(wizard, "0911234567");
        click(wizard, R.id.button_next);
        type(wizard, "0921234567");
        click(wizard, R.id.button_next);

        // With two SIMs, Next stays on screen at the subscription step and enables only once both
        // SIMs have a subscription. With one SIM, a tap on a tile ends the step instead.
        View next = wizard.findViewById(R.id.button_next);
        assertEquals(View.VISIBLE, next.getVisibility());
        // Tile 1 on SIM 1 alone leaves Next disabled; the favourites checked below come from this
        // choice.
        tapTile(wizard, R.id.recycler_view_sim1_subscriptions, 1);
        assertFalse(next.isEnabled());
        tapTile(wizard, R.id.recycler_view_sim2_subscriptions, 0);
        assertTrue(next.isEnabled());
        click(wizard, R.id.button_next);
        // The Facebook offer at the end: signing in gives the account the user is saved under.
        click(wizard, R.id.layout_facebook_page);
        // The sign-in and save go through the backend asynchronously, so the wizard's finish is
        // awaited rather than asserted at once.
        TestUtil.waitFor(wizard::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());

        // Reads the user back from the server under the signed-in uid; the body's data field holds
        // it as JSON.
        String saved = FirebaseHelper.getApi().get("user/" + FirebaseHelper.getUid()).execute().body().getData();
        // The same checks run on the server copy and the in-app copy, so the two must agree.
        for (UserModel user : new UserModel[]{new Gson().fromJson(saved, UserModel.class), App.getUserModel()}) {
            assertEquals("0921234567", user.getSim2().getInfo().getSimNumber());
            assertEquals(new HashSet<>(Arrays.asList("zain_post_s1", "zain_post_s2", "zain_post_s3")), user.getSim1().getFavoriteService().keySet());
            assertEquals(new HashSet<>(Arrays.asList("mtn_pre_s1", "mtn_pre_s2", "mtn_pre_s3")), user.getSim2().getFavoriteService().keySet());
        }
    }

    @Test
    public void numbersAreTenDigitsFromZeroAndSim2MayNotRepeatSim1() {
        // Two SIMs, so the second number step and its duplicate check are reached.
        TestUtil.insertSims("Zain SDN", "8924902", "SUDANI", "8924904");
        RegisterActivity wizard = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(wizard, R.id.button_next);
        View next = wizard.findViewById(R.id.button_next);
        // Nine digits, and ten digits not starting with 0, both keep Next disabled. The input is
        // passed as the assertion message, so a failure names it.
        for (String wrong : new String[]{"091123456", "1911234567"}) {
            type(wizard, wrong);
            assertFalse(wrong, next.isEnabled());
        }
        type(wizard, "0911234567");
        click(wizard, R.id.button_next);

        // Repeating SIM 1's number for SIM 2 is refused with a toast and leaves sim2 unset.
        type(wizard, "0911234567");
        click(wizard, R.id.button_next);
        assertEquals(wizard.getString(R.string.number_already_entered_for_sim1), ShadowToast.getTextOfLatestToast());
        // Wizard state lives in the static sUserRegistrationData, so the test can read it
        // directly.
        assertNull(RegisterActivity.sUserRegistrationData.userModel.getSim2());
        // A different valid number is accepted for SIM 2, and that SIM's subscription list fills
        // with two tiles.
        type(wizard, "0121234567");
        click(wizard, R.id.button_next);
        assertEquals("0121234567", RegisterActivity.sUserRegistrationData.userModel.getSim2().getInfo().getSimNumber());
        assertEquals(2, tiles(wizard, R.id.recycler_view_sim2_subscriptions).getAdapter().getItemCount());
    }

    @Test
    public void theOperatorOfAnUnknownSimIsAskedAndNoneRememberedIgnoresIt() {
        // The app does not recognise this SIM's operator name, so the wizard asks the user to pick
        // an operator.
        TestUtil.insertSims("Carrier X", "8924999", null, null);
        RegisterActivity wizard = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(wizard, R.id.button_next);
        click(wizard, R.id.layout_checkbox_mtn);
        // Saving maps the SIM's serial to the chosen operator key in the user model.
        click(wizard, R.id.image_save_operator_selecte);
        assertEquals("mtn", RegisterActivity.sUserRegistrationData.userModel.getSerialOperatorMap().get("8924999"));
        type(wizard, "0921234567");
        click(wizard, R.id.button_next);
        // The number step copies the operator from the serial map into SIM 1's info, which lets
        // its subscriptions load.
        assertEquals("mtn", RegisterActivity.sUserRegistrationData.userModel.getSim1().getInfo().getOperator());
        assertEquals(2, tiles(wizard, R.id.recycler_view_sim1_subscriptions).getAdapter().getItemCount());

        // A fresh wizard on the same unknown SIM asks again. Here the user chooses none, ticks the
        // confirmation box, then saves.
        RegisterActivity other = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(other, R.id.button_next);
        click(other, R.id.layout_checkbox_none);
        click(other, R.id.confirmation_checkbox);
        click(other, R.id.image_save_operator_selecte);
        assertEquals(other.getString(R.string.mobile_sim_not_recognized), ShadowToast.getTextOfLatestToast());
        // Ignoring the SIM ends the wizard, and the serial is recorded as ignored in preferences.
        assertTrue(other.isFinishing());
        assertTrue(PreferencesHelper.isSimSerialIgnored("8924999"));
    }

    @Test
    public void whenTheServerRefusesTheSaveTheWizardStays() {
        // A Facebook account is set first, so picking a subscription tries to save the user on the
        // server.
        FirebaseHelper.setAccountModel(new AccountModel("Ali", "ali@example.com", UUID.randomUUID().toString(), "facebook"));
        TestUtil.insertSims("SUDANI", "8924904", null, null);
        RegisterActivity wizard = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(wizard, R.id.button_next);
        type(wizard, "0121234567");
        click(wizard, R.id.button_next);

        // From here on the backend answers with an error. The wizard must show the error and keep
        // the subscription step open.
        SignInTest.backendRefuses();
        tapTile(wizard, R.id.recycler_view_sim1_subscriptions, 0);
        // "Not Found" is the text the refused request puts in the toast.
        TestUtil.waitFor(() -> "Not Found".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wizard.isFinishing());
        assertNull(shadowOf(wizard).getNextStartedActivity());
        assertEquals(View.VISIBLE, wizard.findViewById(R.id.recycler_view_sim1_subscriptions).getVisibility());
    }

    @Test
    public void alreadyAccountDialogLinksFacebookOnlyToTheAccountItBelongsTo() {
        // A one-slot array lets the callback hand its result to the lambdas, since locals captured
        // by lambdas must be effectively final.
        Result<?>[] login = new Result<?>[1];
        // Logs in first with the test identity constants on LoginManager, so that Facebook
        // identity already belongs to an account on the backend.
        FirebaseHelper.facebookLogin(LoginManager.ACCOUNT_ID, new AccountModel(LoginManager.ACCOUNT_NAME,
                LoginManager.ACCOUNT_EMAIL, LoginManager.ACCOUNT_ID, "facebook"), new MyDataCallBack<AccountModel>(AccountModel.class) {
            @Override
            public void onResponse(Result<AccountModel> result) {
                login[0] = result;
            }
        });
        TestUtil.waitFor(() -> login[0] != null);
        AccountModel own = (AccountModel) login[0].getData();

        // Now an anonymous account is current, and linking the same Facebook identity to it must
        // be refused.
        FirebaseHelper.setAccountModel(new AccountModel("Ali", "", UUID.randomUUID().toString(), "anonymous"));
        RegisterActivity wizard = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        AlreadyAccountDialog.newInstance(wizard).show();
        TestUtil.waitFor(() -> true);
        click(wizard, R.id.layout_facebook_page);
        String refused = wizard.getString(R.string.login_error_fb_account_associated_with_other_account);
        TestUtil.waitFor(() -> refused.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wizard.isFinishing());

        // Switching back to the owning account makes the same click succeed and finish the wizard.
        FirebaseHelper.setAccountModel(own);
        click(wizard, R.id.layout_facebook_page);
        TestUtil.waitFor(wizard::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        // The stored account must be the owning one, not the anonymous one.
        assertEquals(own.getUserId(), PreferencesHelper.getAccountModel().getUserId());
    }

    @Test
    public void alreadyAccountDialogWithoutAProfileEndsTheWait() {
        FirebaseHelper.setAccountModel(new AccountModel("Ali", "", UUID.randomUUID().toString(), "anonymous"));
        RegisterActivity wizard = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        AlreadyAccountDialog.newInstance(wizard).show();
        TestUtil.waitFor(() -> true);
        // The click starts the Facebook step, and the profile is cleared right after, so the wait
        // ends with no profile.
        wizard.findViewById(R.id.layout_facebook_page).performClick();
        // The profile has not arrived from Facebook yet.
        Profile.setCurrentProfile(null);
        String error = wizard.getString(R.string.error_getting_fecebook_account);
        TestUtil.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // Ending the wait must close the dialog while leaving the wizard open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(wizard.isFinishing());
    }

    /**
     * Clicks the view, then waits once on an always-true condition, which gives pending work a
     * turn before the next step.
     */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestUtil.waitFor(() -> true);
    }

    /**
     * Setting the text fires the field's text watchers, as typing would, so validation updates
     * Next at once.
     */
    static void type(Activity activity, String number) {
        ((EditText) activity.findViewById(R.id.edit_sim_number)).setText(number);
    }

    /**
     * Waits until the list has an adapter with at least one item, because tiles arrive
     * asynchronously. An empty list never satisfies the wait.
     */
    static RecyclerView tiles(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        TestUtil.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * A view holder exists only once the RecyclerView has laid out that position, so it is awaited
     * before clicking. The trailing wait lets the click's effects run.
     */
    static void tapTile(Activity activity, int id, int position) {
        RecyclerView list = tiles(activity, id);
        TestUtil.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestUtil.waitFor(() -> true);
    }
}
