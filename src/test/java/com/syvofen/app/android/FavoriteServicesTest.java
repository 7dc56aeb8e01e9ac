/*
 * Covers the favourite services screen, starring a service from a package, and linking Facebook
 * where a feature needs an account. Tests check app state through App and PreferencesHelper and
 * the backend through server paths such as "user/<uid>/sim1/favoriteService/<key>". Linking either
 * makes a new account or, when the Facebook id already has one, shows a confirm dialog that
 * switches to that account or keeps the local user. linkFacebook taps the Facebook button and
 * waits for one of those two outcomes.
 */
package com.syvofen.app.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.syvofen.app.android.activity.FavoriteServiceActivity;
import com.syvofen.app.android.activity.MainActivity;
import com.syvofen.app.android.databinding.LayoutServiceExpandableBinding;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.fragment.ActionConfirmationDialog;
import com.syvofen.app.android.fragment.FacebookLoginDialogSimple;
import com.syvofen.app.android.fragment.RatingAndShareDialog;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.syvofen.app.android.SubscriptionsTest.assertDial;
import static com.syvofen.app.android.SubscriptionsTest.count;
import static com.syvofen.app.android.SubscriptionsTest.dial;
import static com.syvofen.app.android.SubscriptionsTest.fragment;
import static com.syvofen.app.android.SubscriptionsTest.list;
import static com.syvofen.app.android.SubscriptionsTest.logTypes;
import static com.syvofen.app.android.SubscriptionsTest.next;
import static com.syvofen.app.android.SubscriptionsTest.openPackage;
import static com.syvofen.app.android.SubscriptionsTest.rows;
import static com.syvofen.app.android.TestUtil.server;
import static com.syvofen.app.android.SubscriptionsTest.setUp;
import static com.syvofen.app.android.SubscriptionsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Favourite services, and linking Facebook where a feature needs an account.
 */
@RunWith(BackendTestRunner.class)
public class FavoriteServicesTest {

    @Test
    public void favouriteServicesFromHome() throws Exception {
        // Favourites are added on both SIMs before signIn.
        UserModel user = setUp("zain", "zain_post", "mtn", "mtn_pre");
        user.getSim1().addFavoriteService("zain_post_s1");
        user.getSim2().addFavoriteService("mtn_pre_s2");
        String uid = signIn();

        Activity main = StartApp.launch(new Intent(App.getInstance(), MainActivity.class));
        main.findViewById(R.id.layout_favorit_services).performClick();
        Activity screen = StartApp.launch(next(main, FavoriteServiceActivity.class));
        RecyclerView list = screen.findViewById(R.id.favourite_service_recyclerview);
        // The list fills asynchronously, so the test polls until both favourites are shown.
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // The switch shows the user's choice and saves a change.
        CompoundButton confirm = screen.findViewById(R.id.switch_allow_activate_on_click);
        // The confirm switch starts checked; turning it off shows up on the server as false.
        assertTrue(confirm.isChecked());
        confirm.setChecked(false);
        TestUtil.waitFor(() -> !server("user/" + uid + "/activeServiceConfirm").getAsBoolean());

        // The SIM 2 service is dialed on SIM 2; the user is not paid, so nothing is logged.
        LayoutServiceExpandableBinding row = SubscriptionsTest.<LayoutServiceExpandableBinding>rows(list).get(1);
        assertEquals("mtn_pre_s2", row.getMySnapshot().getModel().getServiceKey());
        // The row is expanded first, then activated; the code is dialed on slot 1 because the
        // service belongs to SIM 2.
        row.headLayout.performClick();
        row.layoutActivate.performClick();
        assertDial("*200*12*1#", 1, dial());
        TestUtil.waitFor(() -> fragment(screen, RatingAndShareDialog.class) != null);
        row.layoutDeactivate.performClick();
        assertDial("*200*12*0#", 1, dial());
        assertTrue(logTypes(uid).isEmpty());

        // The star takes it off the favourites.
        row.layoutFavourite.performClick();
        // The local removal happens at once, while the server removal is polled.
        assertFalse(App.getUserModel().getSim2().getFavoriteService().containsKey("mtn_pre_s2"));
        TestUtil.waitFor(() -> server("user/" + uid + "/sim2/favoriteService/mtn_pre_s2") == null);
    }

    @Test
    public void aFavouriteIsToggledOnlyWithAnAccount() throws Exception {
        // There is no signIn, so the star first needs an account.
        setUp("zain", "zain_post", null, null);
        Activity screen = openPackage("zain_post");
        ViewPager pager = screen.findViewById(R.id.container);
        // Page 0 of the package pager lists 4 services once loaded.
        TestUtil.waitFor(() -> count(pager, 0) == 4);
        LayoutServiceExpandableBinding row = SubscriptionsTest.<LayoutServiceExpandableBinding>rows(list(pager, 0)).get(0);
        String key = row.getMySnapshot().getModel().getServiceKey();

        row.layoutFavourite.performClick();
        // Without an account the star changes nothing and opens the Facebook dialog instead.
        assertTrue(App.getUserModel().getSim1().getFavoriteService().isEmpty());
        TestUtil.waitFor(() -> fragment(screen, FacebookLoginDialogSimple.class) != null);
        fragment(screen, FacebookLoginDialogSimple.class).getView().findViewById(R.id.image_facebook_dialog_dismiss).performClick();
        TestUtil.waitFor(() -> fragment(screen, FacebookLoginDialogSimple.class) == null);

        // After signIn the same row's star adds the key both locally and on the server.
        String uid = signIn();
        row.layoutFavourite.performClick();
        assertTrue(App.getUserModel().getSim1().getFavoriteService().containsKey(key));
        TestUtil.waitFor(() -> server("user/" + uid + "/sim1/favoriteService/" + key) != null);
    }

    @Test
    public void linkingFacebookMakesANewAccountOrSwitchesToTheLinkedOne() throws Exception {
        // No account of the app has the stand-in Facebook id yet.
        FirebaseHelper.getApi().remove("facebook_accounts/" + LoginManager.ACCOUNT_ID).execute();
        UserModel user = setUp("zain", "zain_post", null, null);
        user.getSim1().addFavoriteService("zain_post_s1");

        // Activating a favourite needs an account: the Facebook dialog opens instead.
        Activity screen = StartApp.launch(new Intent(App.getInstance(), FavoriteServiceActivity.class));
        RecyclerView list = screen.findViewById(R.id.favourite_service_recyclerview);
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Activating without an account dials nothing and opens the Facebook dialog.
        SubscriptionsTest.<LayoutServiceExpandableBinding>rows(list).get(0).layoutActivate.performClick();
        assertNull(dial());
        linkFacebook(screen);

        // A new account, and the local user saved on the server as its user.
        TestUtil.waitFor(() -> FirebaseHelper.getAccountModel() != null);
        // The new account's uid is both the one in use and the one saved in preferences.
        String uid = FirebaseHelper.getUid();
        assertEquals(uid, PreferencesHelper.getAccountModel().getUserId());
        TestUtil.waitFor(() -> server("user/" + uid + "/sim1/favoriteService/zain_post_s1") != null);

        // Later, on a fresh install: the same Facebook account from a package's star.
        App.logout();
        UserModel local = setUp("zain", "zain_post", null, null);
        // The local number is changed to 0919999999, so taking on the server's user shows up as
        // 0911111111.
        local.getSim1().getInfo().setSimNumber("0919999999");
        PreferencesHelper.setUserModel(local);
        Activity service = openPackage("zain_post");
        ViewPager pager = service.findViewById(R.id.container);
        TestUtil.waitFor(() -> count(pager, 0) == 4);
        LayoutServiceExpandableBinding row = SubscriptionsTest.<LayoutServiceExpandableBinding>rows(list(pager, 0)).get(0);

        // Back keeps the local user without an account.
        row.layoutFavourite.performClick();
        // This Facebook id already has an account, so linkFacebook returns the confirm dialog's
        // view.
        linkFacebook(service).findViewById(R.id.back_button).performClick();
        assertNull(FirebaseHelper.getAccountModel());
        assertNull(PreferencesHelper.getAccountModel());
        assertEquals("0919999999", App.getUserModel().getSim1().getInfo().getSimNumber());

        // The action switches to the linked account and loads its user.
        row.layoutFavourite.performClick();
        linkFacebook(service).findViewById(R.id.action_button_layout).performClick();
        TestUtil.waitFor(() -> "0911111111".equals(App.getUserModel().getSim1().getInfo().getSimNumber()));
        assertEquals(uid, FirebaseHelper.getUid());
        assertEquals(uid, PreferencesHelper.getAccountModel().getUserId());
        assertTrue(App.getUserModel().getSim1().getFavoriteService().containsKey("zain_post_s1"));
        assertEquals("0911111111", PreferencesHelper.getUserModel().getSim1().getInfo().getSimNumber());
    }

    @Test
    public void aLinkedAccountWithoutAUserTakesTheLocalUser() throws Exception {
        // The account exists, but its user record is removed, so linking has to supply the user.
        String uid = BackendTest.facebookLogin(LoginManager.ACCOUNT_ID);
        FirebaseHelper.getApi().remove("user/" + uid).execute();
        setUp("zain", "zain_post", null, null);
        Activity service = openPackage("zain_post");
        ViewPager pager = service.findViewById(R.id.container);
        TestUtil.waitFor(() -> count(pager, 0) == 4);
        SubscriptionsTest.<LayoutServiceExpandableBinding>rows(list(pager, 0)).get(0).layoutFavourite.performClick();
        linkFacebook(service).findViewById(R.id.action_button_layout).performClick();

        // Saved as the account's user, with the package's first favourites.
        TestUtil.waitFor(() -> App.getUserModel() != null && App.getUserModel().getSim1().getFavoriteService().size() == 3);
        assertEquals(uid, FirebaseHelper.getUid());
        // The local SIM 1 number from setUp is what the server now holds for the account.
        assertEquals("0911111111", server("user/" + uid + "/sim1/info/simNumber").getAsString());
        assertNotNull(server("user/" + uid + "/sim1/favoriteService/zain_post_s1"));
    }

    @Test
    public void aSignInWithoutAProfileEndsTheWait() throws Exception {
        setUp("zain", "zain_post", null, null);
        Activity service = openPackage("zain_post");
        ViewPager pager = service.findViewById(R.id.container);
        TestUtil.waitFor(() -> count(pager, 0) == 4);
        SubscriptionsTest.<LayoutServiceExpandableBinding>rows(list(pager, 0)).get(0).layoutFavourite.performClick();
        TestUtil.waitFor(() -> fragment(service, FacebookLoginDialogSimple.class) != null);
        fragment(service, FacebookLoginDialogSimple.class).getView().findViewById(R.id.layout_facebook_page).performClick();
        // The profile has not arrived from Facebook yet.
        Profile.setCurrentProfile(null);
        String error = service.getString(R.string.error_getting_fecebook_account);
        TestUtil.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // The waiting dialog is closed, and no account is set.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(FirebaseHelper.getAccountModel());
    }

    /**
     * Taps the Facebook button of the shown dialog; returns the view of the confirm dialog when the
     * Facebook account already has an account of the app.
     */
    private static android.view.View linkFacebook(Activity screen) {
        TestUtil.waitFor(() -> fragment(screen, FacebookLoginDialogSimple.class) != null);
        fragment(screen, FacebookLoginDialogSimple.class).getView().findViewById(R.id.layout_facebook_page).performClick();
        // Either outcome ends the wait: a confirm dialog when the Facebook id already has an
        // account, or an account set straight away when a new one is made.
        TestUtil.waitFor(() -> fragment(screen, ActionConfirmationDialog.class) != null || FirebaseHelper.getAccountModel() != null);
        ActionConfirmationDialog confirm = fragment(screen, ActionConfirmationDialog.class);
        if (confirm != null) {
            // The fragment can be added before its view exists, so the test waits for the view.
            TestUtil.waitFor(() -> confirm.getView() != null);
            return confirm.getView();
        }
        // Null means a new account was made with no dialog, and callers in that case ignore the
        // result.
        return null;
    }
}
