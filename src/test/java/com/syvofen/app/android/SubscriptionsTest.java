/*
 * Exercises the package and service screens end to end under the backend runner. Each test puts
 * SIMs in the phone and a local user in the app through setUp, launches screens with
 * StartApp.launch, clicks views, and then checks what the screen shows, which intents were started
 * and what the backend tree holds. Started activities are taken off Robolectric's queue by next
 * and dial, and whatever they pass over is discarded, so a test must read them in the order the
 * app starts them. The static helpers at the end are shared with UpgradeTest.
 */
package com.syvofen.app.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvofen.app.android.activity.MainActivity;
import com.syvofen.app.android.activity.ServiceActivity;
import com.syvofen.app.android.activity.SubscriptionActivity;
import com.syvofen.app.android.databinding.LayoutServiceExpandableBinding;
import com.syvofen.app.android.databinding.LayoutSimSubscriptionLargeBinding;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.firebase.MySnapshot;
import com.syvofen.app.android.fragment.ConfirmationDialog;
import com.syvofen.app.android.fragment.RatingAndShareDialog;
import com.syvofen.app.android.fragment.ServiceFragment;
import com.syvofen.app.android.fragment.SubscribeDialog;
import com.syvofen.app.android.fragment.SubscriptionFragment;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.AccountModel;
import com.syvofen.app.android.model.ServiceModel;
import com.syvofen.app.android.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import backend.BackendServer;
import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An operator's packages, a package's services, subscribing.
 */
@RunWith(BackendTestRunner.class)
public class SubscriptionsTest {

    @Test
    public void browseAnOperatorsPackagesFromHomeAndFromAPackage() throws Exception {
        // One SIM in slot 0 with the post package active and slot 1 empty; tapping the home
        // screen's subscriptions tile is followed into SubscriptionActivity.
        setUp("zain", "zain_post", null, null);

        Activity main = StartApp.launch(new Intent(App.getInstance(), MainActivity.class));
        main.findViewById(R.id.layout_detail_subscriptions).performClick();
        Activity screen = StartApp.launch(next(main, SubscriptionActivity.class));

        // The home screen opens on the operator of the user's SIM: pre before post, the active one marked.
        ViewPager pager = screen.findViewById(R.id.container);
        // The pager is expected to open on page 1, the page of the SIM's operator, without the
        // test moving it.
        assertEquals(1, pager.getCurrentItem());
        // Rows exist only after the package data reaches the list and the RecyclerView lays them
        // out, so the count is polled rather than read once.
        TestUtil.waitFor(() -> rows(list(pager, 1)).size() == 2);
        List<LayoutSimSubscriptionLargeBinding> rows = rows(list(pager, 1));
        assertEquals("zain_pre", rows.get(0).getMySnapshot().getModel().getSubscriptionKey());
        assertEquals(View.GONE, rows.get(0).iconSelected.getVisibility());
        assertEquals("zain_post", rows.get(1).getMySnapshot().getModel().getSubscriptionKey());
        assertEquals(View.VISIBLE, rows.get(1).iconSelected.getVisibility());

        // Pre stays first whatever order the packages come in.
        SubscriptionFragment zain = (SubscriptionFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        // Handing the packages over in reverse order checks that the fragment puts pre first
        // itself instead of keeping the order it is given.
        zain.updateData(Arrays.asList(new MySnapshot<>(App.db.subscriptionDao().getByKey("zain_post")),
                new MySnapshot<>(App.db.subscriptionDao().getByKey("zain_pre"))));
        // A condition that is at once true still idles the main looper one time, which runs the
        // posted relayout before the rows are read again.
        TestUtil.waitFor(() -> true);
        rows = rows(list(pager, 1));
        assertEquals("zain_pre", rows.get(0).getMySnapshot().getModel().getSubscriptionKey());
        // Selection belongs to the snapshot, so it moves with the post package to its new second
        // position.
        assertTrue(rows.get(1).getMySnapshot().isSelected());

        // A tap opens the package on the SIM it is active on.
        rows.get(1).getRoot().performClick();
        // Slot 0 is the first SIM, where post is active; the default of -9 makes a missing extra
        // fail instead of matching a real slot.
        Intent service = next(screen, ServiceActivity.class);
        assertEquals(0, service.getIntExtra(ServiceActivity.EXTRA_SIM_SLOT, -9));

        // The package screen's button goes back to the operator's packages.
        Activity serviceScreen = StartApp.launch(service);
        View fab = serviceScreen.findViewById(R.id.subscription_fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        Intent back = next(serviceScreen, SubscriptionActivity.class);
        assertEquals("zain", back.getStringExtra(ServiceActivity.SUBSCRIPTION_PROVIDER));
        assertTrue(serviceScreen.isFinishing());
    }

    /**
     * A package screen splits its services into tabs by period and dials activation and
     * deactivation codes on the SIM the package is active on.
     */
    @Test
    public void aPackageShowsItsServicesByPeriodAndDialsThemOnItsSim() throws Exception {
        setUp("zain", "zain_post", null, null);
        Activity screen = openPackage("zain_post");
        // The description is read from the same DAO the screen uses, so the check does not depend
        // on fixed text.
        assertTrue(TestUtil.texts(screen.getWindow().getDecorView()).contains(App.db.subscriptionDao().getByKey("zain_post").getDescription()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.icon_selected).getVisibility());

        // All, daily, weekly and monthly.
        ViewPager pager = screen.findViewById(R.id.container);
        // Expected rows per tab: the 4 on the all tab are the 1 daily, 1 weekly and 2 monthly
        // services of this package.
        int[] counts = {4, 1, 1, 2};
        for (int tab = 0; tab < 4; tab++) {
            pager.setCurrentItem(tab);
            // The lambda needs an effectively final copy of the loop index.
            int page = tab;
            TestUtil.waitFor(() -> count(pager, page) == counts[page]);
        }
        // Rows are read back on tab 0, since list returns a RecyclerView only for a page whose
        // fragment has a view.
        pager.setCurrentItem(0);
        TestUtil.waitFor(() -> count(pager, 0) == 4);
        LayoutServiceExpandableBinding row = SubscriptionsTest.<LayoutServiceExpandableBinding>rows(list(pager, 0)).get(0);
        ServiceModel service = row.getMySnapshot().getModel();

        // Activation asks first (the user's default), then dials on SIM 1 and offers rating.
        row.layoutActivate.performClick();
        // With the user's default, confirmation is on, so the click alone must dial nothing until
        // the dialog's positive button is pressed.
        assertNull(dial());
        ConfirmationDialog confirm = fragment(screen, ConfirmationDialog.class);
        confirm.getView().findViewById(R.id.positive_button).performClick();
        assertDial(service.getActivateUssdCode(), 0, dial());
        TestUtil.waitFor(() -> fragment(screen, RatingAndShareDialog.class) != null);
        View rating = fragment(screen, RatingAndShareDialog.class).getView();
        rating.findViewById(R.id.layout_rate).performClick();
        // With a null type, next returns the first start of any kind, here the store link opened
        // by the rate button.
        assertEquals("market://details?id=" + screen.getPackageName(), next(screen, null).getDataString());
        rating.findViewById(R.id.image_home).performClick();
        // The home button dismisses the dialog; fragment returns null once the manager no longer
        // holds it.
        TestUtil.waitFor(() -> fragment(screen, RatingAndShareDialog.class) == null);

        // Deactivation is expected to dial at once on slot 0, with no confirmation dialog in
        // between.
        row.layoutDeactivate.performClick();
        assertDial(service.getDeactivateUssdCode(), 0, dial());
    }

    @Test
    public void aPaidUsersActivationOnTheSecondSimIsLogged() throws Exception {
        // SIM 2 runs the second operator's pre package, so opening that package must dial on slot
        // 1; turning confirmation off lets each click dial directly.
        UserModel user = setUp("zain", "zain_post", "mtn", "mtn_pre");
        user.setActiveServiceConfirm(false);
        String uid = signIn();
        // makePaid marks the uid that signIn just created, so the two calls must run in this
        // order.
        makePaid(uid);

        Activity screen = openPackage("mtn_pre");
        ViewPager pager = screen.findViewById(R.id.container);
        TestUtil.waitFor(() -> count(pager, 0) == 4);
        LayoutServiceExpandableBinding row = SubscriptionsTest.<LayoutServiceExpandableBinding>rows(list(pager, 0)).get(0);
        row.layoutActivate.performClick();
        assertDial(row.getMySnapshot().getModel().getActivateUssdCode(), 1, dial());
        row.layoutDeactivate.performClick();
        assertDial(row.getMySnapshot().getModel().getDeactivateUssdCode(), 1, dial());
        // A paid user's activation and deactivation each add one entry under logs/<uid>; the type
        // strings are compared exactly as the app stores them.
        TestUtil.waitFor(() -> logTypes(uid).size() == 2);
        assertTrue(logTypes(uid).contains("activate_service"));
        assertTrue(logTypes(uid).contains("dactivate_service"));
    }

    /**
     * The pre package is active on neither SIM. With one SIM it still dials on slot 0; with two
     * SIMs the slot cannot be chosen, so nothing is dialed and a toast explains why.
     */
    @Test
    public void aPackageOnNoSimIsDialedOnSim1WithOneSimAndRefusedWithTwo() throws Exception {
        setUp("zain", "zain_post", null, null);
        ServiceFragment services = services(openPackage("zain_pre"));
        // The snapshot is built straight from the DAO and passed to activateService, skipping the
        // row click.
        MySnapshot<ServiceModel> service = new MySnapshot<>(App.db.servicesDao().getByKey("zain_pre_s1"));
        services.activateService(service);
        assertDial("*210*11*1#", 0, dial());

        // A second setUp replaces the SIMs and the user in the same app, and the package is opened
        // again so the new screen reads them.
        setUp("zain", "zain_post", "mtn", "mtn_pre");
        services = services(openPackage("zain_pre"));
        services.activateService(service);
        assertNull(dial());
        assertEquals(App.getInstance().getString(R.string.service_active_sim_slot_not_recognized), ShadowToast.getTextOfLatestToast());
        services.deactivateService(service);
        assertNull(dial());
        assertEquals(App.getInstance().getString(R.string.service_deactivate_sim_slot_not_recognized), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The subscribe button shows only for a package of the SIM's own operator that is not already
     * active: hidden for the active post package and for the other operator's package.
     */
    @Test
    public void subscribeIsOfferedForAnInactivePackageOfTheSimsOperatorOnly() throws Exception {
        setUp("zain", "zain_post", null, null);
        assertEquals(View.GONE, openPackage("zain_post").findViewById(R.id.subscribe_fab).getVisibility());
        assertEquals(View.GONE, openPackage("mtn_pre").findViewById(R.id.subscribe_fab).getVisibility());
        Activity screen = openPackage("zain_pre");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.subscribe_fab).getVisibility());

        // Subscribe only, on the one Zain SIM: nothing is dialed.
        screen.findViewById(R.id.subscribe_fab).performClick();
        TestUtil.waitFor(() -> fragment(screen, SubscribeDialog.class) != null);
        fragment(screen, SubscribeDialog.class).getView().findViewById(R.id.layout_just_subscribe).performClick();
        // Just subscribing makes pre the active package of SIM 1 without dialing, and the button
        // hides once it is active.
        assertNull(dial());
        assertEquals("zain_pre", App.getUserModel().getSim1().getActiveSubscription());
        assertEquals(View.GONE, screen.findViewById(R.id.subscribe_fab).getVisibility());
    }

    /**
     * With both SIMs on the same operator, the dialog asks which SIM to use. The chosen SIM's
     * codes are dialed on its slot, and only that SIM's package and favourites change, locally and
     * on the server.
     */
    @Test
    public void subscribingOnTheChosenSimActivatesItAndSetsItsFavourites() throws Exception {
        setUp("zain", "zain_post", "zain", "zain_post");
        String uid = signIn();
        Activity screen = openPackage("zain_pre");
        screen.findViewById(R.id.subscribe_fab).performClick();
        TestUtil.waitFor(() -> fragment(screen, SubscribeDialog.class) != null);
        View dialog = fragment(screen, SubscribeDialog.class).getView();

        // Both SIMs are Zain: the dialog asks which.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_for_dualsim).getVisibility());
        dialog.findViewById(R.id.layout_sim2).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_for_sub_dial).getVisibility());
        dialog.findViewById(R.id.layout_sure_call).performClick();
        // The call button dials on the SIM picked just above, so the slot is 1.
        assertDial("123", 1, dial());
        dialog.findViewById(R.id.layout_active_and_subscribe).performClick();

        // The success toast uses a custom view, so its text is read through texts instead of
        // getTextOfLatestToast.
        assertTrue(TestUtil.texts(ShadowToast.getLatestToast().getView()).contains(App.getInstance().getString(R.string.subscribed_successfully)));
        assertDial("*310*1*1#", 1, dial());
        assertEquals(View.GONE, screen.findViewById(R.id.subscribe_fab).getVisibility());
        // Favourites are filled in after the toast, so they are polled until SIM 2 holds 3; SIM 1
        // keeps its post package.
        TestUtil.waitFor(() -> App.getUserModel().getSim2().getFavoriteService().size() == 3);
        assertEquals("zain_pre", App.getUserModel().getSim2().getActiveSubscription());
        assertEquals("zain_post", App.getUserModel().getSim1().getActiveSubscription());
        JsonObject saved = TestUtil.server("user/" + uid + "/sim2").getAsJsonObject();
        assertEquals("zain_pre", saved.get("activeSubscription").getAsString());
        assertTrue(saved.getAsJsonObject("favoriteService").has("zain_pre_s1"));
    }

    /**
     * Sets up the phone and the app for one test. A null operator leaves its slot empty, because
     * insertSims treats a slot as present only when it has an ICCID. CALL_PHONE is granted so
     * dials can start, and the user model goes to the preferences and to App. The call returns
     * only after the local database holds all 6 packages and 24 services, so screens opened
     * afterwards find them.
     */
    static UserModel setUp(String operator1, String subscription1, String operator2, String subscription2) {
        TestUtil.insertSims(carrier(operator1), operator1 == null ? null : "8924901", carrier(operator2), operator2 == null ? null : "8924902");
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.CALL_PHONE);
        UserModel user = new UserModel();
        if (operator1 != null) user.setSim1(CoreTest.sim(operator1, "0911111111", "8924901"), subscription1);
        if (operator2 != null) user.setSim2(CoreTest.sim(operator2, "0922222222", "8924902"), subscription2);
        PreferencesHelper.setUserModel(user);
        App.setUserModel(user);
        TestUtil.waitFor(() -> App.db.subscriptionDao().getAll().size() == 6 && App.db.servicesDao().getAll().size() == 24);
        return user;
    }

    /**
     * Maps an operator key to the carrier name the phone reports: one key has its own fixed name,
     * any other key is upper-cased, and null stays null for an empty slot.
     */
    private static String carrier(String operator) {
        return operator == null ? null : operator.equals("zain") ? "Zain SDN" : operator.toUpperCase();
    }

    /**
     * Links a new account to the current user and saves the user on the server.
     */
    static String signIn() {
        // A random id gives each call a new account on the backend. The user is saved with no
        // callback, so the server is polled until user/<uid> exists.
        String uid = BackendTest.facebookLogin(UUID.randomUUID().toString());
        AccountModel account = new AccountModel("Ali", "ali@example.com", uid, "facebook");
        FirebaseHelper.setAccountModel(account);
        PreferencesHelper.setAccountModel(account);
        FirebaseHelper.saveUserModel(null);
        TestUtil.waitFor(() -> TestUtil.server("user/" + uid) != null);
        return uid;
    }

    /**
     * Wraps the checked exception of TestBackend.get in an AssertionError, so callers need no
     * throws clause.
     */
    static BackendServer backend() {
        try {
            return TestBackend.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Marks the user paid on the backend, reloads the after-login data so the app reads the flag,
     * and waits until App's user reports it.
     */
    static void makePaid(String uid) {
        backend().setPaid(uid, true);
        FirebaseHelper.loadDataAfterLogin(null);
        TestUtil.waitFor(() -> App.getUserModel().isPaid());
    }

    /**
     * Returns the type field of each entry under logs/<uid>, in the order of the JSON object's
     * entries, or an empty list when the path holds nothing.
     */
    static List<String> logTypes(String uid) {
        List<String> types = new ArrayList<>();
        JsonElement logs = TestUtil.server("logs/" + uid);
        if (logs != null) {
            for (Map.Entry<String, JsonElement> log : logs.getAsJsonObject().entrySet()) {
                types.add(log.getValue().getAsJsonObject().get("type").getAsString());
            }
        }
        return types;
    }

    /**
     * Opens the package screen for the stored package with this key, with -1 as the intent's last
     * argument.
     */
    static Activity openPackage(String key) throws Exception {
        return StartApp.launch(ServiceActivity.newIntent(App.getInstance(), App.db.subscriptionDao().getByKey(key), -1));
    }

    /**
     * Page 0's fragment is cast to ServiceFragment so tests can call activateService and
     * deactivateService directly.
     */
    static ServiceFragment services(Activity screen) {
        return (ServiceFragment) ((FragmentPagerAdapter) ((ViewPager) screen.findViewById(R.id.container)).getAdapter()).getItem(0);
    }

    /**
     * The next dial started, or null.
     */
    static Intent dial() {
        // Idling first runs any work a click posted. Every start that is not ACTION_CALL, such as
        // a permission request, is taken off the queue and dropped.
        TestUtil.waitFor(() -> true);
        for (Intent intent; (intent = shadowOf(App.getInstance()).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_CALL.equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * The code is the scheme-specific part of the dial URI; the default of -1 makes a missing slot
     * extra fail for slot 0 and slot 1 alike.
     */
    static void assertDial(String code, int slot, Intent dial) {
        assertEquals(code, dial.getData().getSchemeSpecificPart());
        assertEquals(slot, dial.getIntExtra("com.android.phone.extra.slot", -1));
    }

    /**
     * Keeps the last match in the manager's list, so when several fragments of the type exist the
     * one listed last is returned; null when there is none.
     */
    static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        T found = null;
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) found = type.cast(fragment);
        }
        return found;
    }

    /**
     * The next started activity of the given class (null: any), skipping others (permission requests).
     */
    static Intent next(Activity activity, Class<?> type) {
        // Non-matching starts are taken off the queue and lost; an empty queue ends in an
        // AssertionError.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (type == null || intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " started");
    }

    /**
     * Null while the page's fragment has no view yet; otherwise the first child of the fragment's
     * root is taken as the list.
     */
    static RecyclerView list(ViewPager pager, int page) {
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        return view == null ? null : (RecyclerView) ((ViewGroup) view).getChildAt(0);
    }

    static int count(ViewPager pager, int page) {
        // -1 stands for a page with no list yet, so a waitFor on a count keeps polling instead of
        // failing on null.
        return list(pager, page) == null ? -1 : list(pager, page).getAdapter().getItemCount();
    }

    /**
     * The bindings of the rows the list has laid out.
     */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> List<T> rows(RecyclerView list) {
        // Only laid-out children are read, so rows scrolled out of view are missing; a null list
        // gives an empty result.
        List<T> rows = new ArrayList<>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            rows.add((T) DataBindingUtil.getBinding(list.getChildAt(i)));
        }
        return rows;
    }
}
