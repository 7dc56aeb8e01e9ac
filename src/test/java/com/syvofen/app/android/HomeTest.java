/*
 * Drives the home activity under Robolectric against the test backend and checks what it shows and
 * starts for different SIM setups. Each test first stages phone state with TestUtil.insertSims and
 * saves a UserModel, usually the one built by user(). It then launches the screen through home(),
 * which waits until the package and favourite lists hold the expected number of rows. Assertions
 * read views, dialogs found with fragment(), and started activities taken in order from next().
 * setUp prepares PhoneData, grants permissions and waits for the service catalogue, so that saved
 * favourites and packages can resolve to rows.
 */
package com.syvofen.app.android;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.syvofen.app.android.activity.ChangeSimActivity;
import com.syvofen.app.android.activity.ContactsActivity;
import com.syvofen.app.android.activity.FavoriteServiceActivity;
import com.syvofen.app.android.activity.LogsActivity;
import com.syvofen.app.android.activity.MainActivity;
import com.syvofen.app.android.activity.SendCreditAmountActivity;
import com.syvofen.app.android.activity.SendCreditNumberErrorActivity;
import com.syvofen.app.android.activity.ServiceActivity;
import com.syvofen.app.android.activity.SettingActivity;
import com.syvofen.app.android.activity.SubscriptionActivity;
import com.syvofen.app.android.adapter.BindingBaseAdapter;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.fragment.CheckBalanceButtomsheetFragment;
import com.syvofen.app.android.fragment.ConfirmationDialog;
import com.syvofen.app.android.fragment.FeedbackDialog;
import com.syvofen.app.android.fragment.RatingAndShareDialog;
import com.syvofen.app.android.fragment.SimOperatorSelectDialog;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.AccountModel;
import com.syvofen.app.android.model.ContactModel;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.UserModel;
import com.uxcam.UxCamCore;
import com.uxcam.verification.VerificationHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import backend.TestBackend;

import static com.syvofen.app.android.SubscriptionsTest.assertDial;
import static com.syvofen.app.android.SubscriptionsTest.dial;
import static com.syvofen.app.android.SubscriptionsTest.fragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen and what it checks and starts: SIM swaps, check balance, favourite services,
 * feedback, the offline line and session recording.
 */
@RunWith(BackendTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class HomeTest {
    /**
     * The Robolectric application, shared by permission grants, preferences, connectivity shadows
     * and broadcasts in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reassigned by each home() call, so the helpers read the most recently launched instance and
     * not one left over from an earlier launch.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // Prepares PhoneData, whose call and contact lists the tests fill before launching the
        // screen.
        PhoneData.install();
        // Phone state is not granted here; the permission test denies it explicitly to force a
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALL_LOG, Manifest.permission.READ_CONTACTS,
                Manifest.permission.CALL_PHONE);
        // The catalogue that App.onCreate loads.
        TestUtil.waitFor(() -> App.db.servicesDao().getByKey("mtn_post_s1") != null && App.db.subscriptionDao().getByKey("mtn_post") != null);
    }

    /**
     * The call log is newest first. The repeat of 0923000002 collapses, and +249912000001 merges
     * with the saved favourite 0912000001. That leaves six distinct numbers for a five-slot strip,
     * so the oldest, 0923000006, falls off. The strip keeps 0912000001, 0923000002, 0923000003,
     * 0923000004 and 0023.
     */
    @Test
    public void theDashboardShowsEachSimsPackageFavouritesAndContacts() throws Exception {
        TestUtil.insertSims("Zain SDN", "8924902", "MTN", "8924903");
        UserModel user = user();
        user.getFavoriteContacts().put("0912000001", "Ali");
        PreferencesHelper.setUserModel(user);
        // The newest calls first: the favourite again in international form, a repeated number,
        // then more than the five the strip holds.
        PhoneData.calls.add("+249912000001");
        for (String number : new String[]{"0923000002", "0923000002", "0923000003", "0923000004", "0023", "0923000006"}) {
            PhoneData.calls.add(number);
        }
        // Only this number gets a name and photo, so every other contact renders with null name
        // and image.
        PhoneData.contacts.put("0923000002", new String[]{"Sara", "content://com.android.contacts/contacts/7/photo"});

        // Two package cards, one per saved SIM, and three favourites: two from SIM 1 and one from
        // SIM 2, as user() sets them up.
        home(2, 3);
        // Waits on the adapter's items rather than child views, because the items are what the
        // shown list is compared against.
        TestUtil.waitFor(() -> contacts().size() == 5);
        RecyclerView packages = main.findViewById(R.id.recycler_view_subscription);
        // Each card lists its slot number, a label, the package title and the SIM's saved number,
        // in that order.
        assertEquals(List.of("1", "باقتك الحالية", "Zain مسبق الدفع: 4", "0911234567"), TestUtil.texts(packages.getChildAt(0)));
        assertEquals(List.of("2", "باقتك الحالية", "MTN آجل الدفع: 4", "0921234567"), TestUtil.texts(packages.getChildAt(1)));
        // The card colour follows the operator of that card's SIM, not the card's position.
        assertEquals(OperatorConstant.getPrimaryColor("zain"), ((CardView) packages.getChildAt(0)).getCardBackgroundColor().getDefaultColor());
        assertEquals(OperatorConstant.getPrimaryColor("mtn"), ((CardView) packages.getChildAt(1)).getCardBackgroundColor().getDefaultColor());

        List<List<String>> favourites = new ArrayList<>();
        RecyclerView favouriteList = main.findViewById(R.id.recycler_view_favorite_service);
        // Favourite rows have no fixed order, so they are compared as a set. Each row is its slot
        // number and its cost.
        for (int i = 0; i < 3; i++) {
            favourites.add(TestUtil.texts(favouriteList.getChildAt(i)));
        }
        assertTrue(favourites.containsAll(List.of(List.of("1", "2 جنيه"), List.of("1", "10 جنيه"), List.of("2", "15 جنيه"))));

        List<String> shown = new ArrayList<>();
        for (ContactModel contact : contacts()) {
            shown.add(contact.getPhone() + " " + contact.getName() + " " + contact.getImage());
        }
        // Natural sorting makes the check independent of strip order; "0023" sorts before the 09
        // numbers.
        shown.sort(null);
        assertEquals(List.of("0023 null null", "0912000001 Ali null", "0923000002 Sara content://com.android.contacts/contacts/7/photo",
                "0923000003 null null", "0923000004 null null"), shown);

        // Each button opens its screen.
        Object[][] buttons = {{R.id.layout_detail_subscriptions, SubscriptionActivity.class},
                {R.id.layout_favorit_services, FavoriteServiceActivity.class}, {R.id.layout_transfer_balance, ContactsActivity.class},
                {R.id.layout_setting, SettingActivity.class}, {R.id.layout_activity_log, LogsActivity.class}};
        // Each click starts one activity, and next() consumes it, so each assertion sees only the
        // start from its own click.
        for (Object[] button : buttons) {
            main.findViewById((Integer) button[0]).performClick();
            assertEquals(((Class<?>) button[1]).getName(), next().getComponent().getClassName());
        }
        // The plus button asks for a permission instead of opening a screen.
        main.findViewById(R.id.layout_plus).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", next().getAction());
        packages.getChildAt(1).performClick();
        assertEquals(ServiceActivity.class.getName(), next().getComponent().getClassName());
        RecyclerView strip = main.findViewById(R.id.recycler_view_contacts);
        // Maps each visible child back to its adapter item so the expected target matches the
        // clicked row. The short number 0023 goes to the number error screen, and the full numbers
        // go to the amount screen.
        for (int i = 0; i < strip.getChildCount(); i++) {
            String phone = contacts().get(strip.getChildAdapterPosition(strip.getChildAt(i))).getPhone();
            strip.getChildAt(i).performClick();
            assertEquals(phone, (phone.equals("0023") ? SendCreditNumberErrorActivity.class : SendCreditAmountActivity.class).getName(),
                    next().getComponent().getClassName());
        }
        assertEquals(5, strip.getChildCount());
        main.findViewById(R.id.layout_feedback).performClick();
        TestUtil.waitFor(() -> fragment(main, FeedbackDialog.class) != null);
        // Feedback opens a dialog in place, so no activity is queued.
        assertNull(shadowOf(main).getNextStartedActivity());

        // A newer version on the server puts the badge on settings from the next resume on.
        assertEquals(View.GONE, main.findViewById(R.id.text_setting_count).getVisibility());
        // Sets the server's app version to 48 through the test API. The finally block puts 47
        // back, so later tests see the original value even if an assertion fails.
        assertTrue(App.getApiHelper().getMedanApi().set("app", "{\"version\":48}").execute().isSuccessful());
        try {
            // The first launch fetches the new version and the wait confirms the app stored it.
            // The second launch is where the badge must appear.
            home(2, 3);
            TestUtil.waitFor(() -> App.getAppVersion() == 48);
            home(2, 3);
            assertEquals(View.VISIBLE, main.findViewById(R.id.text_setting_count).getVisibility());
        } finally {
            App.getApiHelper().getMedanApi().set("app", "{\"version\":47}").execute();
        }
    }

    /**
     * Slot 1 now holds serial 8924999 instead of the saved 8924902. SIM 1's package card and its
     * two favourites dim to 0.4 and the settings badge shows, while slot 2 matches and stays at
     * full alpha.
     */
    @Test
    public void aReplacedSimDisablesItsCardsYesChangesItAndRememberedNoStopsAsking() throws Exception {
        TestUtil.insertSims("Zain SDN", "8924999", "MTN", "8924903");
        PreferencesHelper.setUserModel(user());
        home(2, 3);
        assertEquals(List.of(0.4f, 1f), alphas(R.id.recycler_view_subscription));
        assertEquals(List.of(0.4f, 0.4f, 1f), alphas(R.id.recycler_view_favorite_service));
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_setting_count).getVisibility());

        // Yes opens the SIM change screen for the slot, with the saved number.
        assertEquals("هنالك شريحة [ زين 1 ] هل تود إضافتها لحسابك ؟", dialogTitle());
        // Yes passes the zero-based slot 0 and the number saved for that SIM to the change screen.
        main.findViewById(R.id.positive_button).performClick();
        Intent changeSim = next();
        assertEquals(ChangeSimActivity.class.getName(), changeSim.getComponent().getClassName());
        assertEquals(0, changeSim.getIntExtra("sim_slot", -1));
        assertEquals("0911234567", changeSim.getStringExtra("sim_number"));

        // Until the screen is completed the next start asks again.
        home(2, 3);
        assertEquals("هنالك شريحة [ زين 1 ] هل تود إضافتها لحسابك ؟", dialogTitle());
        ((CheckBox) main.findViewById(R.id.confirmation_checkbox)).setChecked(true);
        main.findViewById(R.id.negative_button).performClick();
        TestUtil.waitFor(() -> fragment(main, ConfirmationDialog.class) == null);
        assertTrue(PreferencesHelper.isSimSerialIgnored("8924999"));

        // The next start asks no more, and the swapped SIM's cards stay disabled.
        home(2, 3);
        assertNull(fragment(main, ConfirmationDialog.class));
        assertEquals(List.of(0.4f, 1f), alphas(R.id.recycler_view_subscription));
        assertEquals(List.of(0.4f, 0.4f, 1f), alphas(R.id.recycler_view_favorite_service));
    }

    /**
     * With the saved serial cleared, the card found in slot 1 is accepted as SIM 1, so no badge
     * shows.
     */
    @Test
    public void aSavedSimWithoutASerialCountsAsTheCardInItsSlot() throws Exception {
        TestUtil.insertSims("Zain SDN", "8924902", "MTN", "8924903");
        UserModel user = user();
        user.getSim1().getInfo().setSimSerial(null);
        PreferencesHelper.setUserModel(user);
        home(2, 3);
        assertEquals(View.GONE, main.findViewById(R.id.text_setting_count).getVisibility());
    }

    /**
     * After the user denies phone state, a pause and resume must not raise a new request.
     * assertSame checks that the last recorded request is still the original object.
     */
    @Test
    public void aDeniedPhonePermissionIsNotAskedForAgainOnResume() throws Exception {
        TestUtil.insertSims("Zain SDN", "8924902", "MTN", "8924903");
        PreferencesHelper.setUserModel(user());
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity.PermissionsRequest ask = shadowOf(home.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, ask.requestedPermissions[0]);
        home.get().onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        home.pause().resume();
        assertSame(ask, shadowOf(home.get()).getLastRequestedPermission());
    }

    /**
     * Slot 2 holds a serial with an operator the app does not know, so SIM 2's card dims and the
     * operator picker comes first. Saving a choice maps that serial to the operator, and only then
     * is the add-SIM question asked, naming that operator and slot 2.
     */
    @Test
    public void anUnknownOperatorIsPickedBeforeTheSimIsOffered() throws Exception {
        TestUtil.insertSims("Zain SDN", "8924902", "Vodafone", "8924998");
        PreferencesHelper.setUserModel(user());
        home(2, 3);
        assertEquals(List.of(1f, 0.4f), alphas(R.id.recycler_view_subscription));
        assertNotNull(fragment(main, SimOperatorSelectDialog.class));
        main.findViewById(R.id.layout_checkbox_mtn).performClick();
        main.findViewById(R.id.image_save_operator_selecte).performClick();
        TestUtil.waitFor(() -> fragment(main, ConfirmationDialog.class) != null);
        assertEquals("mtn", App.getUserModel().getSerialOperatorMap().get("8924998"));
        assertEquals("هنالك شريحة [ أم تي آن 2 ] هل تود إضافتها لحسابك ؟", dialogTitle());
    }

    /**
     * Each unknown serial gets its own picker, titled with its slot. Saving the first picker maps
     * only its serial and leaves the second unmapped.
     */
    @Test
    public void twoUnknownSimsAreEachAskedForTheirOwnSlot() throws Exception {
        TestUtil.insertSims("Vodafone", "8924997", "Vodafone", "8924998");
        PreferencesHelper.setUserModel(user());
        home(2, 3);
        List<View> pickers = new ArrayList<>();
        for (Fragment picker : main.getSupportFragmentManager().getFragments()) {
            if (picker instanceof SimOperatorSelectDialog) {
                pickers.add(picker.getView());
            }
        }
        assertEquals(2, pickers.size());
        assertTrue(((TextView) pickers.get(0).findViewById(R.id.title)).getText().toString().contains("[ الشريحة 1 ]"));
        assertTrue(((TextView) pickers.get(1).findViewById(R.id.title)).getText().toString().contains("[ الشريحة 2 ]"));
        pickers.get(0).findViewById(R.id.layout_checkbox_zain).performClick();
        pickers.get(0).findViewById(R.id.image_save_operator_selecte).performClick();
        assertEquals("zain", App.getUserModel().getSerialOperatorMap().get("8924997"));
        assertNull(App.getUserModel().getSerialOperatorMap().get("8924998"));
    }

    /**
     * With no saved SIM 2, the second card is treated as new rather than swapped: no badge, an add
     * question for slot 2, and Yes passes slot index 1.
     */
    @Test
    public void anAddedSimOpensChangeSimForItsSlot() throws Exception {
        TestUtil.insertSims("Zain SDN", "8924902", "MTN", "8924903");
        UserModel user = user();
        user.setSim2(null);
        PreferencesHelper.setUserModel(user);
        home(1, 2);
        assertEquals(View.GONE, main.findViewById(R.id.text_setting_count).getVisibility());
        assertEquals("هنالك شريحة [ أم تي آن 2 ] هل تود إضافتها لحسابك ؟", dialogTitle());
        main.findViewById(R.id.positive_button).performClick();
        Intent changeSim = next();
        assertEquals(ChangeSimActivity.class.getName(), changeSim.getComponent().getClassName());
        assertEquals(1, changeSim.getIntExtra("sim_slot", -1));
    }

    /**
     * An empty slot 2 dims SIM 2's card and favourite and shows the badge, but asks nothing
     * because there is no card to add.
     */
    @Test
    public void aRemovedSimDisablesItsCards() throws Exception {
        TestUtil.insertSims("Zain SDN", "8924902", null, null);
        PreferencesHelper.setUserModel(user());
        home(2, 3);
        assertEquals(List.of(1f, 0.4f), alphas(R.id.recycler_view_subscription));
        assertEquals(List.of(1f, 1f, 0.4f), alphas(R.id.recycler_view_favorite_service));
        assertEquals(View.VISIBLE, main.findViewById(R.id.text_setting_count).getVisibility());
        assertNull(fragment(main, ConfirmationDialog.class));
    }

    /**
     * Default slot 1 is the second SIM, so the first inquiry dials on slot 1. Choosing the SIM 1
     * tab switches every later code to slot 0.
     */
    @Test
    public void checkBalanceDialsTheCodesOfTheChosenSim() throws Exception {
        TestUtil.insertSims("Zain SDN", "8924902", "MTN", "8924903");
        PreferencesHelper.setUserModel(user());
        PreferencesHelper.setDefaultSimSlot(1);
        home(2, 3);
        Dialog sheet = balanceSheet();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.layout_dual_sim).getVisibility());
        sheet.findViewById(R.id.balance_inquiry).performClick();
        assertDial("*675#", 1, dial());
        sheet.findViewById(R.id.layout_sim1).performClick();
        sheet.findViewById(R.id.internet_bundle).performClick();
        assertDial("*125*2#", 0, dial());
        sheet.findViewById(R.id.balance_inquiry).performClick();
        assertDial("*125#", 0, dial());
    }

    /**
     * Only slot 2 is occupied and only SIM 2 is saved, so the sheet dials on slot 1 without the
     * user choosing.
     */
    @Test
    public void checkBalanceOnTheOnlySimInSlotTwo() throws Exception {
        TestUtil.insertSims(null, null, "MTN", "8924903");
        UserModel user = user();
        user.setSim1(null);
        PreferencesHelper.setUserModel(user);
        home(1, 1);
        balanceSheet().findViewById(R.id.balance_inquiry).performClick();
        assertDial("*675#", 1, dial());
    }

    /**
     * Both cards are present but only SIM 2 is the user's, so the SIM 1 choice is hidden while
     * keeping its space, and dialing uses slot 1.
     */
    @Test
    public void checkBalanceOffersSim2WhenOnlySim2IsTheUsers() throws Exception {
        TestUtil.insertSims("Zain SDN", "8924902", "MTN", "8924903");
        UserModel user = user();
        user.setSim1(null);
        PreferencesHelper.setUserModel(user);
        home(1, 1);
        Dialog sheet = balanceSheet();
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.layout_sim1).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.layout_sim2).getVisibility());
        sheet.findViewById(R.id.balance_inquiry).performClick();
        assertDial("*675#", 1, dial());
    }

    @Test
    public void aFavouriteServiceIsDialedOnItsSimAndOnlyAPaidUserLogsIt() throws Exception {
        TestUtil.insertSims("Zain SDN", "8924902", "MTN", "8924903");
        // Signs in on the test backend, saves the user there and waits until the server holds it
        // before launching.
        String userId = BackendTest.facebookLogin(UUID.randomUUID().toString());
        FirebaseHelper.setAccountModel(new AccountModel("Ali", "ali@example.com", userId, "facebook"));
        FirebaseHelper.saveUser(user(), null);
        TestUtil.waitFor(() -> TestUtil.server("user/" + userId) != null);
        home(2, 3);

        // Asked first, as the user wants by default; unpaid, so nothing is logged.
        favourite("15 جنيه").performClick();
        assertEquals("هل تريد تفعيل هذه الخدمة؟", dialogTitle());
        main.findViewById(R.id.positive_button).performClick();
        assertDial("*200*21*1#", 1, dial());
        TestUtil.waitFor(() -> fragment(main, RatingAndShareDialog.class) != null);
        // The home button closes the rating dialog, so the later wait can detect it reopening.
        main.findViewById(R.id.image_home).performClick();
        TestUtil.waitFor(() -> fragment(main, RatingAndShareDialog.class) == null);

        // Marks the user paid on the backend and reloads, waiting until the local model reflects
        // it.
        TestBackend.get().setPaid(userId, true);
        FirebaseHelper.loadDataAfterLogin(null);
        TestUtil.waitFor(() -> App.getUserModel().isPaid());
        // Turning confirmation off makes each click dial at once, so two clicks give two dials and
        // two log entries.
        App.getUserModel().setActiveServiceConfirm(false);
        favourite("2 جنيه").performClick();
        favourite("2 جنيه").performClick();
        assertDial("*210*11*1#", 0, dial());
        assertDial("*210*11*1#", 0, dial());
        TestUtil.waitFor(() -> fragment(main, RatingAndShareDialog.class) != null);
        // Exactly two entries exist, both from the paid clicks, which shows the earlier unpaid
        // activation logged nothing.
        TestUtil.waitFor(() -> TestUtil.server("logs/" + userId) != null && TestUtil.server("logs/" + userId).getAsJsonObject().size() == 2);
        for (JsonElement log : TestUtil.server("logs/" + userId).getAsJsonObject().asMap().values()) {
            assertEquals("activate_service", log.getAsJsonObject().get("type").getAsString());
            assertEquals("إنترنت يومي 100 ميجا", log.getAsJsonObject().get("name").getAsString());
        }
    }

    @Test
    public void aConfirmationClosesOnceAndOnlyWhenItDismissesItself() throws Exception {
        TestUtil.insertSims("Zain SDN", "8924902", "MTN", "8924903");
        PreferencesHelper.setUserModel(user());
        home(2, 3);
        // A one-element array lets the dismiss lambda count calls.
        int[] dismissed = {0};
        ConfirmationDialog confirm = ConfirmationDialog.newInstance(main).setTitle("?")
                .onPositiveClick(dialog -> { }).setOnDismiss(() -> dismissed[0]++);
        // With auto-dismiss off, the positive click must leave the dialog shown and not fire the
        // dismiss callback.
        confirm.setAutoDismiss(false);
        confirm.show();
        TestUtil.waitFor(() -> confirm.getView() != null);
        confirm.getView().findViewById(R.id.positive_button).performClick();
        TestUtil.waitFor(() -> true);
        assertEquals(0, dismissed[0]);
        assertNotNull(fragment(main, ConfirmationDialog.class));
        // Turning it back on makes the same click close the dialog, and the callback runs exactly
        // once.
        confirm.setAutoDismiss(true);
        confirm.getView().findViewById(R.id.positive_button).performClick();
        TestUtil.waitFor(() -> fragment(main, ConfirmationDialog.class) == null);
        assertEquals(1, dismissed[0]);
    }

    @Test
    public void feedbackNeedsACommentAndTheNetwork() throws Exception {
        TestUtil.insertSims(null, null, "MTN", "8924903");
        UserModel user = user();
        user.setSim1(null);
        PreferencesHelper.setUserModel(user);
        home(1, 1);
        main.findViewById(R.id.layout_feedback).performClick();
        TestUtil.waitFor(() -> fragment(main, FeedbackDialog.class) != null);
        // The page link starts a VIEW intent, while writing feedback starts the form activity and
        // closes the dialog.
        main.findViewById(R.id.layout_facebook_page).performClick();
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        main.findViewById(R.id.layout_write_feedback).performClick();
        Activity feedback = StartApp.launch(next());
        TestUtil.waitFor(() -> fragment(main, FeedbackDialog.class) == null);

        EditText comment = feedback.findViewById(R.id.edit_comment);
        // The send button is the one after the comment box.
        ViewGroup form = (ViewGroup) comment.getParent();
        // Found by position because the test locates it only relative to the comment box; the
        // label check guards that position.
        View send = form.getChildAt(form.indexOfChild(comment) + 1);
        assertEquals(app.getString(R.string.feed_back_send), ((TextView) send).getText().toString());
        // An empty comment sends nothing and shows no toast.
        send.performClick();
        assertNull(ShadowToast.getTextOfLatestToast());
        comment.setText("more operators please");
        // With no network the form shows the network message and stays open.
        setOnline(false);
        send.performClick();
        assertEquals(app.getString(R.string.network_not_available), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // Online, a thank-you toast appears and the form finishes.
        setOnline(true);
        send.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("شكرا"));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void theOfflineLineFollowsTheNetwork() throws Exception {
        TestUtil.insertSims("Zain SDN", "8924902", "MTN", "8924903");
        PreferencesHelper.setUserModel(user());
        home(2, 3);
        View line = main.findViewById(R.id.offline_line);
        // The line starts hidden while the shadow reports a network and follows each connectivity
        // broadcast.
        assertEquals(View.GONE, line.getVisibility());
        setOnline(false);
        assertEquals(View.VISIBLE, line.getVisibility());
        setOnline(true);
        assertEquals(View.GONE, line.getVisibility());
    }

    @Test
    public void theHomeScreenStartsSessionRecording() throws Exception {
        TestUtil.insertSims("Zain SDN", "8924902", "MTN", "8924903");
        PreferencesHelper.setUserModel(user());
        home(2, 3);
        SharedPreferences recorder = app.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE);
        // Waits until verification has either answered or failed, whichever happens first.
        TestUtil.waitFor(() -> recorder.getInt("count_verificationResponseReceived", 0) + recorder.getInt("count_verificationFailure", 0) > 0);
        // The key server refuses the key: the recorder stops and takes no settings.
        TestUtil.waitFor(() -> UxCamCore.getInstance().getState() == UxCamCore.STATE_STOPPED);
        // One attempt, one response and no failure, yet no settings are stored because the key was
        // refused.
        assertEquals(1, recorder.getInt("count_verificationInit", 0));
        assertEquals(1, recorder.getInt("count_verificationResponseReceived", 0));
        assertEquals(0, recorder.getInt("count_verificationFailure", 0));
        assertNull(recorder.getString("settings", null));

        // Once stopped, later settings are dropped.
        new VerificationHandler(app).loadSampleSettings();
        assertFalse(recorder.getBoolean("verified", false));
        assertNull(recorder.getString("settings", null));
    }

    private void setOnline(boolean online) {
        // Online installs a connected mobile network; offline clears the active network to null.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED) : null);
        // The broadcast is what makes the app's receivers re-read the state; the shadow change
        // alone is not broadcast.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        TestUtil.waitFor(() -> true);
    }

    /**
     * Opens the check-balance sheet from the home button and returns its Dialog, because the
     * sheet's views live in that dialog and not in the activity.
     */
    private Dialog balanceSheet() {
        main.findViewById(R.id.layout_equal).performClick();
        TestUtil.waitFor(() -> fragment(main, CheckBalanceButtomsheetFragment.class) != null);
        return fragment(main, CheckBalanceButtomsheetFragment.class).getDialog();
    }

    /**
     * Waits for any view with R.id.title, then reads the first one the activity finds, which the
     * tests use as the title of the dialog being shown.
     */
    private String dialogTitle() {
        TestUtil.waitFor(() -> main.findViewById(R.id.title) != null);
        return ((TextView) main.findViewById(R.id.title)).getText().toString();
    }

    /**
     * Returns the first favourite row whose texts include the cost. If none matches, it throws an
     * AssertionError carrying the cost, which fails the test.
     */
    private View favourite(String cost) {
        RecyclerView list = main.findViewById(R.id.recycler_view_favorite_service);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestUtil.texts(list.getChildAt(i)).contains(cost)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(cost);
    }

    /**
     * Child alphas in view order. For favourites, the result is reordered by the slot text, SIM 1
     * then SIM 2. For example, children in slots 2, 1, 1 with alphas 1, 0.4, 0.4 become 0.4, 0.4,
     * 1.
     */
    private List<Float> alphas(int list) {
        RecyclerView recycler = main.findViewById(list);
        List<Float> alphas = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            alphas.add(recycler.getChildAt(i).getAlpha());
        }
        if (list == R.id.recycler_view_favorite_service) {
            // Favourites come in no set order: the SIM 1 ones first.
            List<Float> bySim = new ArrayList<>();
            for (String sim : new String[]{"1", "2"}) {
                for (int i = 0; i < recycler.getChildCount(); i++) {
                    if (TestUtil.texts(recycler.getChildAt(i)).get(0).equals(sim)) {
                        bySim.add(alphas.get(i));
                    }
                }
            }
            return bySim;
        }
        return alphas;
    }

    private List<ContactModel> contacts() {
        RecyclerView strip = main.findViewById(R.id.recycler_view_contacts);
        // Returns the adapter's items rather than views, so it includes rows that were not laid
        // out.
        return ((BindingBaseAdapter<ContactModel>) strip.getAdapter()).getItems();
    }

    /**
     * Each call starts a new activity and replaces main. It returns only once both lists show the
     * given child counts.
     */
    private void home(int packageCount, int favouriteCount) throws Exception {
        main = (MainActivity) StartApp.launch(new Intent(app, MainActivity.class));
        RecyclerView packages = main.findViewById(R.id.recycler_view_subscription);
        RecyclerView favourites = main.findViewById(R.id.recycler_view_favorite_service);
        TestUtil.waitFor(() -> packages.getChildCount() == packageCount && favourites.getChildCount() == favouriteCount);
    }

    private Intent next() {
        // Robolectric removes the intent it returns, so consecutive calls walk through the started
        // activities in order and return null once none are left.
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Serials 8924902 and 8924903 match what most tests insert, so those SIMs count as unchanged
     * unless a test alters the inserted cards or the saved model. SIM 1 gets two favourites and
     * SIM 2 gets one.
     */
    private static UserModel user() {
        UserModel user = new UserModel();
        user.setSim1(CoreTest.sim("zain", "0911234567", "8924902"), "zain_pre");
        user.getSim1().addFavoriteService("zain_pre_s1");
        user.getSim1().addFavoriteService("zain_pre_s2");
        user.setSim2(CoreTest.sim("mtn", "0921234567", "8924903"), "mtn_post");
        user.getSim2().addFavoriteService("mtn_post_s1");
        return user;
    }
}
