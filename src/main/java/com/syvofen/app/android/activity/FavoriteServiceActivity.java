/*
 * Lists the user's home services loaded from Firebase and lets the user favorite, activate or
 * deactivate each one; activating or deactivating dials the service's USSD code on the SIM slot
 * tied to its subscription. Each of these actions needs an account on FirebaseHelper. Without one,
 * setUpFaceLoginDialog runs a Facebook login that either links a new account or, after
 * confirmation, switches to an account already tied to that Facebook id. onCreate finishes at once
 * when App has no user model; otherwise it wires the confirm-before-activate switch, loads the
 * services and creates the callbackManager that onActivityResult feeds. A rating/share dialog
 * follows each activation attempt, and EventBus network events refresh the offline banner.
 */
package com.syvofen.app.android.activity;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.syvofen.app.android.App;
import com.syvofen.app.android.BR;
import com.syvofen.app.android.R;
import com.syvofen.app.android.adapter.ExpandableAdapter;
import com.syvofen.app.android.api.MyDataCallBack;
import com.syvofen.app.android.api.MySimpleCallBack;
import com.syvofen.app.android.api.Result;
import com.syvofen.app.android.api.SimpleResult;
import com.syvofen.app.android.databinding.ActivityFavouriteServiceBinding;
import com.syvofen.app.android.databinding.LayoutServiceExpandableBinding;
import com.syvofen.app.android.event.NetworkStatusEvent;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.firebase.MySnapshot;
import com.syvofen.app.android.fragment.ActionConfirmationDialog;
import com.syvofen.app.android.fragment.FacebookLoginDialogSimple;
import com.syvofen.app.android.fragment.FeedbackDialog;
import com.syvofen.app.android.fragment.RatingAndShareDialog;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.AccountModel;
import com.syvofen.app.android.model.LogModel;
import com.syvofen.app.android.model.ServiceModel;
import com.syvofen.app.android.model.SimInfoModel;
import com.syvofen.app.android.model.UserModel;
import com.syvofen.app.android.util.MiscUtil;
import com.syvofen.app.android.util.UiUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FavoriteServiceActivity extends AppCompatActivity {
    ActivityFavouriteServiceBinding binding;
    DialogHelper dialogHelper;
    /**
     * Created only when a user model exists; onActivityResult forwards to it so the Facebook SDK
     * receives the result of its login screen.
     */
    public CallbackManager callbackManager;
    /**
     * Each item wraps a ServiceModel along with the SIM slot it belongs to, which the favorite
     * toggle reads.
     */
    private ExpandableAdapter<MySnapshot<ServiceModel>> favouriteServiceAdapter;
    /**
     * Kept as a field so the login callbacks can dismiss the dialog they were opened from.
     */
    private FacebookLoginDialogSimple facebookLoginDialogSimple;


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_favourite_service);
        EventBus.getDefault().register(this);
        refreshAppOfflineState();
        binding.layoutHome.setOnClickListener(view -> finish());
        dialogHelper = new DialogHelper(this);
        setUpRecyclerAdapter();
        // Without a user model none of the service actions can work, so the screen closes, and
        // callbackManager is never created on this path.
        if (App.getUserModel() == null)
            finish();
        else {
            // The switch mirrors the user's activeServiceConfirm flag; each toggle updates the
            // model and saves it through FirebaseHelper with no callback.
            binding.switchAllowActivateOnClick.setChecked(App.getUserModel().isActiveServiceConfirm());
            binding.switchAllowActivateOnClick.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                App.getUserModel().setActiveServiceConfirm(isChecked);
                FirebaseHelper.saveUserModel(null);
            });
            loadServices();
            callbackManager = CallbackManager.Factory.create();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadServices() {
        // The list arrives in a callback, so the adapter update is posted to the UI thread.
        FirebaseHelper.getUserHomeServicesChild(list -> runOnUiThread(() -> {
            favouriteServiceAdapter.update(list);
        }));
    }

    private void setUpRecyclerAdapter() {
        favouriteServiceAdapter = new ExpandableAdapter<MySnapshot<ServiceModel>>(R.layout.layout_service_expandable, BR.mySnapshot) {
            @Override
            public void onBindViewHolder(final ExpandableAdapter.ViewHolder holder, final int position) {
                // Listeners are reset on every bind so they capture this row's position;
                // getItem(position) is looked up only when the row is clicked.
                super.onBindViewHolder(holder, position);
                ((LayoutServiceExpandableBinding) holder.getBinding()).layoutActivate.setOnClickListener(view -> {
                    // With an account, activation goes through the confirm dialog when
                    // activeServiceConfirm is on and dials directly when it is off; without an
                    // account the Facebook login dialog opens.
                    if (FirebaseHelper.getAccountModel() != null) {
                        if (App.getUserModel().isActiveServiceConfirm())
                            showActivateServiceConfirmDialog(getItem(position));
                        else
                            activateService(getItem(position));
                    } else
                        setUpFaceLoginDialog();
                });
                ((LayoutServiceExpandableBinding) holder.getBinding()).layoutDeactivate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (FirebaseHelper.getAccountModel() != null)
                            deactivateService(getItem(position));
                        else
                            setUpFaceLoginDialog();
                    }
                });

            }

        };

        binding.favouriteServiceRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.favouriteServiceRecyclerview.setAdapter(favouriteServiceAdapter);
        // Toggles the favorite on the SIM that matches the snapshot's slot: 0 uses sim1, and 1
        // uses sim2 only if it exists. Any other slot toggles nothing but is still logged and
        // saved. Afterwards the user is saved and only this row is redrawn.
        favouriteServiceAdapter.setOnFavoriteClickListener((model, position) -> {
            if (FirebaseHelper.getAccountModel() != null) {
                if (model.getSimSlot() == 0)
                    App.getUserModel().getSim1().toggleFavorite(model.getModel().getServiceKey());
                else if (model.getSimSlot() == 1 && App.getUserModel().getSim2() != null)
                    App.getUserModel().getSim2().toggleFavorite(model.getModel().getServiceKey());
                Answers.getInstance().logCustom(new CustomEvent("Fovorite")
                        .putCustomAttribute("userType", FirebaseHelper.getUserType()));
                FirebaseHelper.saveUser(App.getUserModel(), null);
                favouriteServiceAdapter.notifyItemChanged(position);
            } else setUpFaceLoginDialog();
        });
    }

    private void showActivateServiceConfirmDialog(MySnapshot<ServiceModel> model) {
        // The dialog is dismissed before activation starts dialing.
        UiUtil.showActivateServiceConfirmDialog(this, confirmDialog -> {
            confirmDialog.dismiss();
            activateService(model);
        });
    }

    public void activateService(MySnapshot<ServiceModel> model) {
        // Uses the slot stored for the service's subscription. On a single-SIM device an unknown
        // slot falls back to 0, so SIM_SLOT_NONE dials on slot 0; on an active dual SIM an unknown
        // slot shows a toast and nothing is dialed.
        int subscriptionSimSlot = App.getUserModel().getSubscriptionSimSlot(model.getModel().getSubscriptionKey());
        if (!App.getTelephonyHelper().isDualSimActive() && subscriptionSimSlot == SimInfoModel.SIM_SLOT_NONE) subscriptionSimSlot = 0;
        if (subscriptionSimSlot == SimInfoModel.SIM_SLOT_NONE)
            Toast.makeText(this, R.string.service_active_sim_slot_not_recognized, Toast.LENGTH_SHORT).show();
        else {
            // Only paid users get a Firebase log entry, recorded with the cost, slot, title and
            // the operator of the chosen SIM.
            if (App.getUserModel().getPayment().isPaid()) {
                String operator = subscriptionSimSlot == 0 ? App.getTelephonyHelper().getSim1Operator() : App.getTelephonyHelper().getSim2Operator();
                FirebaseHelper.addLog(LogModel.newServiceActive(
                        model.getModel().getCost(), subscriptionSimSlot, model.getModel().getTitle(), operator));
            }
            Answers.getInstance().logCustom(new CustomEvent("Service Activate")
                    .putCustomAttribute("service title", model.getModel().getTitle())
                    .putCustomAttribute("userType", FirebaseHelper.getUserType()));
            MiscUtil.call(this, model.getModel().getActivateUssdCode(), subscriptionSimSlot);
        }
        // The rating/share dialog is added after every activation attempt, even when no slot was
        // found; commitAllowingStateLoss lets the commit go through even after the activity's
        // state has been saved.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, RatingAndShareDialog.newInstance()).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Resolves the slot and logs the same way as activateService, but dials the deactivation code,
     * records a deactivation log and shows no rating dialog.
     */
    public void deactivateService(MySnapshot<ServiceModel> model) {
        int subscriptionSimSlot = App.getUserModel().getSubscriptionSimSlot(model.getModel().getSubscriptionKey());
        if (!App.getTelephonyHelper().isDualSimActive() && subscriptionSimSlot == SimInfoModel.SIM_SLOT_NONE) subscriptionSimSlot = 0;
        if (subscriptionSimSlot == SimInfoModel.SIM_SLOT_NONE)
            Toast.makeText(this, R.string.service_deactivate_sim_slot_not_recognized, Toast.LENGTH_SHORT).show();
        else {
            if (App.getUserModel().getPayment().isPaid()) {
                String operator = subscriptionSimSlot == 0 ? App.getTelephonyHelper().getSim1Operator() : App.getTelephonyHelper().getSim2Operator();
                FirebaseHelper.addLog(LogModel.newServiceDeActive(
                        model.getModel().getTitle(), subscriptionSimSlot, operator));
            }
            Answers.getInstance().logCustom(new CustomEvent("Service DeActivate")
                    .putCustomAttribute("service title", model.getModel().getTitle())
                    .putCustomAttribute("userType", FirebaseHelper.getUserType()));
            MiscUtil.call(this, model.getModel().getDeactivateUssdCode(), subscriptionSimSlot);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the Facebook callback manager, which completes the login
        // started from the dialog.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void logoutFacebook() {
        try {
            // Any exception thrown by the logout is ignored, and the caller carries on regardless.
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }
    }

    private void setUpFaceLoginDialog() {
        // A new dialog is built on each call; its callback runs the whole account lookup and
        // linking chain below.
        facebookLoginDialogSimple = FacebookLoginDialogSimple.newInstance(this).setFacebookCallback(new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                facebookLoginDialogSimple.dismiss();
                dialogHelper.show(null, getString(R.string.please_wait_checking_account), false);
                // The Graph "me" request supplies only the email; name, id and photo come from the
                // current Profile, and a null Profile ends the flow with a toast and a logout.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
                    if (Profile.getCurrentProfile() == null) {
                        dialogHelper.dismiss();
                        Toast.makeText(FavoriteServiceActivity.this, R.string.error_getting_fecebook_account, Toast.LENGTH_SHORT).show();
                        LoginManager.getInstance().logOut();
                        return;
                    }
                    // A null response object leaves the email empty.
                    String email = object != null ? object.optString("email") : "";
                    String name = Profile.getCurrentProfile().getName();
                    String facebookId = Profile.getCurrentProfile().getId();
                    // Requests the profile picture URL at 400 by 400 pixels.
                    String photoUrl = Profile.getCurrentProfile().getProfilePictureUri(400, 400).toString();

                    final AccountModel accountModel = new AccountModel(name, email, null, "facebook");
                    accountModel.setPhotoUrl(photoUrl);
                    // The Facebook session ends once its data is copied; from here on, the app
                    // account is handled through FirebaseHelper.
                    logoutFacebook();
                    // Checks whether this Facebook id already belongs to an account: if it does,
                    // the user is asked before switching; if not, facebookLogin links it to the
                    // new AccountModel.
                    FirebaseHelper.getFacebookAccount(facebookId, new MyDataCallBack<AccountModel>(AccountModel.class) {
                        @Override
                        public void onResponse(Result<AccountModel> result) {
//                            network error: stop here
                            if (result.isNetworkError()) {
                                dialogHelper.dismiss();
                                Toast.makeText(FavoriteServiceActivity.this, R.string.network_problem, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            /*FACEBOOK ACCOUNT RELATED TO ANOTHER USER*/
                            if (result.isSuccessful() && result.getData() != null) {
                                // A null dialog is reported as an unknown error, and no account
                                // change happens.
                                ActionConfirmationDialog actionConfirmationDialog = UiUtil.facebookActionConfirmDialog(FavoriteServiceActivity.this);
                                if (actionConfirmationDialog != null) {
//                                    user change mind then not login
                                    actionConfirmationDialog.onBackButtonClick(confirmationDialog ->
                                    {
                                        // Going back clears the account in both FirebaseHelper and
                                        // preferences, so the user stays logged out.
                                        FirebaseHelper.setAccountModel(null);
                                        PreferencesHelper.setAccountModel(null);
                                    });
//                                    overwrite old account : log him to his account
                                    actionConfirmationDialog.onActionButtonClick(confirmationDialog -> {
                                        // Confirming adopts the existing account in memory and in
                                        // preferences, then loads its data; a null user model
                                        // there leads saveUserDataAfterRegister to save the
                                        // current user and seed favorites.
                                        FirebaseHelper.setAccountModel(result.getData());
                                        PreferencesHelper.setAccountModel(result.getData());
                                        dialogHelper.show(null, getString(R.string.please_wait_checking_account), false);
                                        FirebaseHelper.loadDataAfterLogin(userModel -> {
                                            if (userModel == null)
                                                saveUserDataAfterRegister();
                                            else dialogHelper.dismiss();
                                        });
                                    });
                                    // The progress dialog closes while the confirmation is open;
                                    // the confirm action shows it again if chosen.
                                    dialogHelper.dismiss();
                                } else {
                                    dialogHelper.dismiss();
                                    Toast.makeText(FavoriteServiceActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                }

                            }
                            /*NEW FACEBOOK ACCOUNT*/ else
                                FirebaseHelper.facebookLogin(facebookId, accountModel, new MyDataCallBack<AccountModel>(AccountModel.class) {
                                    @Override
                                    public void onResponse(Result<AccountModel> result) {
                                        // On success the new account is stored and the current
                                        // user is saved under it; failure means the Facebook id is
                                        // tied to another account.
                                        if (result.isSuccessful()) {
                                            FirebaseHelper.setAccountModel(result.getData());
                                            PreferencesHelper.setAccountModel(result.getData());
                                            FirebaseHelper.saveUser(App.getUserModel(), new MySimpleCallBack() {
                                                @Override
                                                public void onResponse(SimpleResult result) {
                                                    dialogHelper.dismiss();
                                                }
                                            });
                                        } else {
                                            Toast.makeText(FavoriteServiceActivity.this, R.string.login_error_fb_account_associated_with_other_account, Toast.LENGTH_LONG).show();
                                        }
                                        // Runs on both branches, so the progress dialog closes
                                        // without waiting for saveUser to answer.
                                        dialogHelper.dismiss();
                                    }
                                });
                        }
                    });
                });
                Bundle parameters = new Bundle();
                // Limits the Graph response to the one field the callback reads.
                parameters.putString("fields", "email");
                request.setParameters(parameters);
                // Runs asynchronously; the callback passed to newMeRequest fires when the response
                // arrives.
                request.executeAsync();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {
                // On error the dialog closes and the SDK's localized message is shown.
                facebookLoginDialogSimple.dismiss();
                Toast.makeText(FavoriteServiceActivity.this, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
            }
        });
        facebookLoginDialogSimple.show();
    }

    /**
     * Saves the user first, then asks Firebase to set three favorite services and replaces App's
     * user model with the returned one. The progress dialog is dismissed on every path, with a
     * toast whenever a step fails.
     */
    public void saveUserDataAfterRegister() {
        FirebaseHelper.saveUser(App.getUserModel(), new MySimpleCallBack() {
            @Override
            public void onResponse(SimpleResult simpleResult) {
                if (simpleResult.isSuccessful())
                    FirebaseHelper.set3FavoriteServices(new MyDataCallBack<UserModel>(UserModel.class) {
                        @Override
                        public void onResponse(Result<UserModel> result) {
                            if (result.isSuccessful()) App.setUserModel(result.getData());
                            else
                                Toast.makeText(FavoriteServiceActivity.this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
                            dialogHelper.dismiss();
                        }
                    });
                else {
                    Toast.makeText(FavoriteServiceActivity.this, simpleResult.getMsg(), Toast.LENGTH_SHORT).show();
                    dialogHelper.dismiss();
                }
            }
        });
    }

    /**
     * Click handler bound from the layout that opens the feedback dialog.
     */
    public void onFeedbackClick(View view) {
        FeedbackDialog.newInstance(this).show();

    }

    /**
     * Local message listener
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStatusUpdate(NetworkStatusEvent event) {
        // Skips the refresh if an event arrives before binding is set.
        if (binding != null)
            refreshAppOfflineState();
    }

    public void refreshAppOfflineState() {
        // The offline line and root view come from the binding, so this works only after
        // setContentView.
        UiUtil.refreshAppOfflineState(this, binding.offlineLine, binding.getRoot());
    }
}
