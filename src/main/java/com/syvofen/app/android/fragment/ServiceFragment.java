/*
 * Shows service snapshots in an expandable recycler list and lets the user activate or deactivate
 * each one by dialing its USSD code on the SIM slot that the user model maps to the service's
 * subscription key. The host pushes rows in through add or updateData, and these reach the adapter
 * only once onCreateView has built it; until then they wait in the data list, which
 * setUpRecyclerAdapter hands over. Marking a favourite needs a signed-in account. Without one, a
 * Facebook login dialog opens, and its callback chain looks up or creates the account, stores it
 * in FirebaseHelper and preferences, then saves the user model. dialogHelper is one progress
 * dialog shared across these async steps, and the branches close it through dismiss.
 */
package com.syvofen.app.android.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.syvofen.app.android.App;
import com.syvofen.app.android.BR;
import com.syvofen.app.android.R;
import com.syvofen.app.android.activity.ServiceActivity;
import com.syvofen.app.android.adapter.ExpandableAdapter;
import com.syvofen.app.android.api.MyDataCallBack;
import com.syvofen.app.android.api.MySimpleCallBack;
import com.syvofen.app.android.api.Result;
import com.syvofen.app.android.api.SimpleResult;
import com.syvofen.app.android.databinding.FragmentServiceBinding;
import com.syvofen.app.android.databinding.LayoutServiceExpandableBinding;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.firebase.MySnapshot;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.AccountModel;
import com.syvofen.app.android.model.LogModel;
import com.syvofen.app.android.model.ServiceModel;
import com.syvofen.app.android.model.SimInfoModel;
import com.syvofen.app.android.model.UserModel;
import com.syvofen.app.android.util.MiscUtil;
import com.syvofen.app.android.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class ServiceFragment extends Fragment {
    /**
     * Backing list for the adapter. updateData replaces it with a copy, add appends to whichever
     * list is current, and both push it to the adapter when one exists.
     */
    private List<MySnapshot<ServiceModel>> data = new ArrayList<>();
    FragmentServiceBinding binding;
    private ExpandableAdapter<MySnapshot<ServiceModel>> serviceAdapter;

    // 0 for sim1 and 1 for sim2
    int simSlot = 0;
    /**
     * Created in onCreateView. The login callbacks use it, so the favourite click that opens login
     * must come after the view has been created.
     */
    private DialogHelper dialogHelper;
    /**
     * Kept in a field so the login callbacks can dismiss the dialog that produced them.
     */
    private FacebookLoginDialogSimple facebookLoginDialogSimple;

    public ServiceFragment() {

    }

    /**
     * Signs out of the Facebook SDK session and swallows any exception, so a failed sign-out
     * cannot stop the account flow. The success path calls it only after the current profile's
     * fields have been copied out, because those reads need the signed-in profile.
     */
    private void logoutFacebook() {
        try {
            LoginManager.getInstance().logOut();
        } catch (Exception e) {
        }
    }

    /**
     * Puts the provider in the arguments bundle, which is kept when the fragment is recreated,
     * unlike plain fields.
     */
    public static ServiceFragment newInstance(String subscriptionProvider) {

        Bundle args = new Bundle();
        args.putString("subscription_provider", subscriptionProvider);

        ServiceFragment fragment = new ServiceFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Builds and shows the Facebook login dialog. On success it asks the Graph API for the email,
     * reads the name, id and a 400x400 picture URI from the current profile, then looks up an
     * account for that Facebook id. An existing account is adopted only after the user confirms it
     * in a dialog, and its data is then loaded. Otherwise facebookLogin links the id to the new
     * AccountModel and the user model is saved.
     */
    private void setUpFaceLoginDialog() {
        facebookLoginDialogSimple = FacebookLoginDialogSimple.newInstance((ServiceActivity) getActivity())
                .setFacebookCallback(new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        facebookLoginDialogSimple.dismiss();

                        // The progress dialog stays up across the Graph request and the Firebase
                        // lookups that follow.
                        dialogHelper.show(null, getString(R.string.please_wait_checking_account), false);

                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                (object, response) -> {

                                    // With no current profile there is nothing to read, so the
                                    // flow stops with a toast and a logout.
                                    if (Profile.getCurrentProfile() == null) {
                                        dialogHelper.dismiss();
                                        Toast.makeText(getActivity(), R.string.error_getting_fecebook_account, Toast.LENGTH_SHORT).show();
                                        LoginManager.getInstance().logOut();
                                    } else {
                                        // When the Graph response object is null the email keeps
                                        // this default; otherwise optString supplies it, and
                                        // optString also returns a default when the field is
                                        // missing.
                                        String email = "";
                                        if (object != null)
                                            email = object.optString("email");
                                        String userName = Profile.getCurrentProfile().getName();
                                        String facebookId = Profile.getCurrentProfile().getId();
                                        String photoUrl = Profile.getCurrentProfile().getProfilePictureUri(400, 400).toString();
                                        AccountModel accountModel = new AccountModel(userName, email, null, "facebook");
                                        accountModel.setPhotoUrl(photoUrl);
                                        logoutFacebook();
                                        // get facebook account model
                                        FirebaseHelper.getFacebookAccount(facebookId, new MyDataCallBack<AccountModel>(AccountModel.class) {
                                            @Override
                                            public void onResponse(Result<AccountModel> result) {
                                                // There are three outcomes. A network error aborts
                                                // with a toast. Success with data means an account
                                                // exists and goes through confirmation. Any other
                                                // result counts as no account yet and creates one
                                                // through facebookLogin.
                                                if (result.isNetworkError()) {
                                                    dialogHelper.dismiss();
                                                    Toast.makeText(getActivity(), R.string.network_problem, Toast.LENGTH_SHORT).show();
                                                } else if (result.isSuccessful() && result.getData() != null) {
                                                    // A null dialog from the helper is reported as an
                                                    // unknown error.
                                                    ActionConfirmationDialog actionConfirmationDialog = UiUtil.facebookActionConfirmDialog(getActivity());

                                                    if (actionConfirmationDialog != null) {
                                                        // The back button clears the account in both
                                                        // FirebaseHelper and preferences, so declining
                                                        // leaves no account set.
                                                        actionConfirmationDialog.onBackButtonClick(dialog -> {
                                                            FirebaseHelper.setAccountModel(null);
                                                            // reset accountModel to null
                                                            PreferencesHelper.setAccountModel(null);
                                                        });
                                                        actionConfirmationDialog.onActionButtonClick(dialog -> {
                                                            FirebaseHelper.setAccountModel(result.getData());
                                                            // save account model to prefs
                                                            PreferencesHelper.setAccountModel(result.getData());
                                                            dialogHelper.show(null, getString(R.string.please_wait_checking_account), false);
                                                            // A null model sends the flow to
                                                            // saveUserDataAfterRegister, which saves the current
                                                            // user model, sets three favourite services and
                                                            // closes the progress dialog itself. Any other model
                                                            // only closes the dialog.
                                                            FirebaseHelper.loadDataAfterLogin(model -> {
                                                                if (model == null) {
                                                                    saveUserDataAfterRegister();
                                                                } else {
                                                                    dialogHelper.dismiss();
                                                                }
                                                            });
                                                        });
                                                        // Closed here because the confirmation dialog now
                                                        // waits on the user; the action button reopens
                                                        // progress.
                                                        dialogHelper.dismiss();
                                                    } else {
                                                        dialogHelper.dismiss();
                                                        Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                                                    }
                                                } else {
                                                    // On success the returned account is stored in
                                                    // FirebaseHelper and preferences before the user
                                                    // model is saved. On failure a toast says the
                                                    // Facebook account is tied to another account.
                                                    FirebaseHelper.facebookLogin(facebookId, accountModel, new MyDataCallBack<AccountModel>(AccountModel.class) {
                                                        @Override
                                                        public void onResponse(Result<AccountModel> result) {
                                                            if (result.isSuccessful()) {
                                                                FirebaseHelper.setAccountModel(result.getData());
                                                                // save account model to prefs
                                                                PreferencesHelper.setAccountModel(result.getData());
                                                                FirebaseHelper.saveUser(App.getUserModel(), new MySimpleCallBack() {
                                                                    @Override
                                                                    public void onResponse(SimpleResult simpleResult) {
                                                                        // just continue flow
                                                                        dialogHelper.dismiss();
                                                                    }
                                                                });
                                                            } else {
                                                                Toast.makeText(getActivity(), R.string.login_error_fb_account_associated_with_other_account, Toast.LENGTH_LONG).show();
                                                            }
                                                            // Dismisses on both outcomes; on success the
                                                            // saveUser callback dismisses again when the save
                                                            // returns.
                                                            dialogHelper.dismiss();

                                                        }
                                                    });
                                                }
                                            }
                                        });

                                    }
                                });
                        // Limits the me request to the email field. executeAsync returns at once,
                        // and the lambda above runs when the response arrives.
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "email");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {
                        // An error closes the login dialog and shows the SDK's message; onCancel
                        // leaves the dialog as it is.
                        facebookLoginDialogSimple.dismiss();
                        Toast.makeText(getActivity(), error.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }).show();


    }

    /**
     * Rows bind through layout_service_expandable with the mySnapshot variable. The activate and
     * deactivate listeners are reset on every bind and capture that bind's position, which getItem
     * then resolves at click time.
     */
    private void setUpRecyclerAdapter() {
        serviceAdapter = new ExpandableAdapter<MySnapshot<ServiceModel>>(R.layout.layout_service_expandable, BR.mySnapshot) {
            @Override
            public void onBindViewHolder(ExpandableAdapter.ViewHolder holder, final int position) {
                super.onBindViewHolder(holder, position);
                ((LayoutServiceExpandableBinding) holder.getBinding()).layoutActivate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Users who turned on service confirmation get a dialog before the USSD
                        // call; all others dial at once.
                        if (App.getUserModel().isActiveServiceConfirm())
                            showActivateServiceConfirmDialog(getItem(position));
                        else {
                            activateService(getItem(position));
                        }
                    }
                });

                ((LayoutServiceExpandableBinding) holder.getBinding()).layoutDeactivate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deactivateService(getItem(position));
                    }
                });

            }
        };
        // Toggles the favourite on the SIM entry for the service's subscription: slot 0 uses sim1,
        // and slot 1 uses sim2 only when sim2 exists. Any other slot toggles nothing, but the user
        // is still saved and the row refreshed.
        serviceAdapter.setOnFavoriteClickListener((snapshot, position) -> {
            if (FirebaseHelper.getAccountModel() != null) {
                int simSlot = App.getUserModel().getSubscriptionSimSlot(snapshot.getModel().getSubscriptionKey());
                if (simSlot == 0) {
                    App.getUserModel().getSim1().toggleFavorite(snapshot.getModel().getServiceKey());
                } else if (simSlot == 1 && App.getUserModel().getSim2() != null) {
                    App.getUserModel().getSim2().toggleFavorite(snapshot.getModel().getServiceKey());
                }
                Answers.getInstance().logCustom(new CustomEvent("Fovorite")
                        .putCustomAttribute("userType", FirebaseHelper.getUserType()));
                // A null callback means the save result is not checked.
                FirebaseHelper.saveUser(App.getUserModel(), null);
                // Only the tapped row is rebound so its favourite state redraws.
                serviceAdapter.notifyItemChanged(position);
            } else {
                setUpFaceLoginDialog();
            }
        });
        binding.serviceRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        binding.serviceRecyclerview.setAdapter(serviceAdapter);
        // Hands over any rows added before the view existed.
        serviceAdapter.update(data);
    }

    private void showActivateServiceConfirmDialog(MySnapshot<ServiceModel> model) {
        UiUtil.showActivateServiceConfirmDialog((AppCompatActivity) getActivity(), dialog -> {
            dialog.dismiss();
            activateService(model);
        });
    }

    /**
     * Resolves the SIM slot from the service's subscription key. If dual SIM is not active, an
     * unmapped subscription falls back to slot 0: a SIM_SLOT_NONE result becomes 0, and the
     * activate code is dialed on sim1. With dual SIM active, an unmapped subscription only shows a
     * toast.
     */
    public void activateService(MySnapshot<ServiceModel> serviceModel) {
        int simSlot = App.getUserModel().getSubscriptionSimSlot(serviceModel.getModel().getSubscriptionKey());
        if (!App.isDualSimActive() && simSlot == SimInfoModel.SIM_SLOT_NONE) {
            simSlot = 0;
        }
        if (simSlot != SimInfoModel.SIM_SLOT_NONE) {
            // Only paid users get a log entry, which carries the cost, slot, title and that slot's
            // operator name.
            if (App.getUserModel().getPayment().isPaid()) {
                String operatorName = simSlot == 0 ? App.getTelephonyHelper().getSim1Operator() : App.getTelephonyHelper().getSim2Operator();
                FirebaseHelper.addLog(LogModel.newServiceActive(serviceModel.getModel().getCost(), simSlot, serviceModel.getModel().getTitle(), operatorName));
            }

            Answers.getInstance().logCustom(new CustomEvent("Service Activate")
                    .putCustomAttribute("service title", serviceModel.getModel().getTitle())
                    .putCustomAttribute("userType", FirebaseHelper.getUserType()));
            MiscUtil.call(getActivity(), serviceModel.getModel().getActivateUssdCode(), simSlot);
        } else {
            Toast.makeText(getActivity(), R.string.service_active_sim_slot_not_recognized, Toast.LENGTH_SHORT).show();
        }

        // The rating and share dialog is added over the content view after every activation
        // attempt, including the unrecognised-slot case. commitAllowingStateLoss lets the commit
        // go through even after the activity has saved its state.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.add(android.R.id.content, RatingAndShareDialog.newInstance()).addToBackStack(null).commitAllowingStateLoss();
    }

    /**
     * Appends to the current list, which after updateData is the fragment's own copy.
     */
    public void add(MySnapshot<ServiceModel> serviceModel) {
        data.add(serviceModel);
        if (serviceAdapter != null)
            serviceAdapter.update(data);
    }

    /**
     * Uses the same slot fallback as activateService. The log entry has no cost, and no rating
     * dialog follows.
     */
    public void deactivateService(MySnapshot<ServiceModel> serviceModel) {
        int simSlot = App.getUserModel().getSubscriptionSimSlot(serviceModel.getModel().getSubscriptionKey());
        if (!App.isDualSimActive() && simSlot == SimInfoModel.SIM_SLOT_NONE) {
            simSlot = 0;
        }
        if (simSlot != SimInfoModel.SIM_SLOT_NONE) {

            if (App.getUserModel().getPayment().isPaid()) {
                String operatorName = simSlot == 0 ? App.getTelephonyHelper().getSim1Operator() : App.getTelephonyHelper().getSim2Operator();
                FirebaseHelper.addLog(LogModel.newServiceDeActive(serviceModel.getModel().getTitle(), simSlot, operatorName));
            }

            Answers.getInstance().logCustom(new CustomEvent("Service DeActivate")
                    .putCustomAttribute("service title", serviceModel.getModel().getTitle())
                    .putCustomAttribute("userType", FirebaseHelper.getUserType()));
            MiscUtil.call(getActivity(), serviceModel.getModel().getDeactivateUssdCode(), simSlot);
        } else {
            Toast.makeText(getActivity(), R.string.service_deactivate_sim_slot_not_recognized, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setUpRecyclerAdapter reads binding, so inflation has to come first.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_service, container, false);
        setUpRecyclerAdapter();
        dialogHelper = new DialogHelper(getActivity());
        return binding.getRoot();
    }


    /**
     * Saves the user model, then on success asks FirebaseHelper for three favourite services and
     * stores the returned user model in App. Each outcome ends by dismissing the progress dialog
     * opened by the login flow.
     */
    public void saveUserDataAfterRegister() {
        FirebaseHelper.saveUser(App.getUserModel(), new MySimpleCallBack() {
            @Override
            public void onResponse(SimpleResult simpleResult) {
                if (simpleResult.isSuccessful()) {
                    FirebaseHelper.set3FavoriteServices(new MyDataCallBack<UserModel>(UserModel.class) {
                        @Override
                        public void onResponse(Result<UserModel> userModelResult) {
                            if (userModelResult.isSuccessful()) {
                                // save user model
                                App.setUserModel(userModelResult.getData());
                            } else {
                                Toast.makeText(getActivity(), R.string.unknown_error, Toast.LENGTH_SHORT).show();
                            }
                            dialogHelper.dismiss();
                        }
                    });

                } else {
                    Toast.makeText(getActivity(), simpleResult.getMsg(), Toast.LENGTH_SHORT).show();
                    dialogHelper.dismiss();
                }
            }
        });
    }


    /**
     * Only stores the value; the activation and favourite code resolve a slot for each service on
     * their own.
     */
    public void setSimSlot(int simSlot) {
        this.simSlot = simSlot;
    }


    /**
     * new ArrayList copies the list, so later add calls change the fragment's copy and not the
     * caller's list.
     */
    public void updateData(List<MySnapshot<ServiceModel>> data) {
        this.data = new ArrayList<>(data);
        if (serviceAdapter != null)
            serviceAdapter.update(this.data);

    }
}
