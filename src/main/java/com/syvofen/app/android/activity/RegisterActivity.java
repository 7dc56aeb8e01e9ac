/*
 * Drives a multi-step registration screen: a preface step, one or two phone-number steps (one per
 * SIM slot) and a subscription list, each shown as a fragment swapped into one container.
 * updateFragmentUi records the current step, replaces the fragment and pushes every non-preface
 * step onto the back stack. When entries are popped, onBackStackChanged walks currentStatus
 * backwards so the stepper header stays in step with the visible fragment. fetchSimDetails reads
 * operator and serial data per slot and asynchronously loads each operator's subscriptions into
 * the static UserRegistrationData, which also carries the UserModel being built.
 */
package com.syvofen.app.android.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.databinding.ActivityRegisterBinding;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.firebase.MySnapshot;
import com.syvofen.app.android.fragment.RegisterNumberFragment;
import com.syvofen.app.android.fragment.RegisterPrefaceFragment;
import com.syvofen.app.android.fragment.RegisterSubscription2Fragment;
import com.syvofen.app.android.helper.FacebookHelper;
import com.syvofen.app.android.model.DataModel;
import com.syvofen.app.android.model.SimInfoModel;
import com.syvofen.app.android.model.SubscriptionModel;
import com.syvofen.app.android.model.UserModel;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener {

    /**
     * Step codes; the shown code only compares them for equality, never by order.
     */
    public static final int STATUS_PREFACE = 10;
    public static final int STATUS_NUMBER_1 = 20;
    public static final int STATUS_NUMBER_2 = 21;
    public static final int STATUS_SUBSCRIPTION_LIST = 40;
    private ActivityRegisterBinding binding;
    FragmentManager fragmentManager;
    /**
     * True only while the preface step is shown; the back arrow uses it to choose between closing
     * the activity and popping a step.
     */
    private boolean isFirstScreen = true;

    /**
     * Replaced with a fresh instance on every onCreate; the async subscription callbacks write
     * into whatever instance it holds when they fire.
     */
    public static UserRegistrationData sUserRegistrationData;
    private int currentStatus;
    /**
     * Back stack size seen at the previous change, used to tell a pop from a push.
     */
    private int lastBackStackEntryCount;
    public FacebookHelper facebookHelper;

    /**
     * Set only by fetchSimDetails or the public setters; both stay false until a slot with a
     * readable operator is found.
     */
    private boolean isSim1Valid = false;
    private boolean isSim2Valid = false;

    private String sim1Operator = "";
    private String sim2Operator = "";
    private String sim1Serial = "";
    private String sim2Serial = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataModel.getInstance().refreshData();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register);

        facebookHelper = new FacebookHelper(this);

        fragmentManager = getSupportFragmentManager();
        // Must exist before fetchSimDetails runs, otherwise its null checks skip the subscription
        // lookups.
        sUserRegistrationData = new UserRegistrationData();
        // The preface is not added to the back stack, so it is the floor that the back arrow pops
        // down to.
        updateFragmentUi(STATUS_PREFACE);

        binding.imageBack.setOnClickListener(view -> {
            if (isFirstScreen) {
                finish();
            } else {
                fragmentManager.popBackStack();
            }
        });

        fragmentManager.addOnBackStackChangedListener(this);
        fetchSimDetails();

    }

    /**
     * Without READ_PHONE_STATE nothing is read and both slots stay invalid with empty operator and
     * serial. Slot 1 counts as valid when its operator name is non-empty; slot 2 also needs the
     * telephony info to report SIM2 ready. For each valid slot the operator's subscriptions are
     * requested, and the list is stored on the UI thread when the callback fires.
     */
    public void fetchSimDetails(){
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // The local shadows the field of the same name; the field changes only through the
            // setter below.
            String sim1Operator = App.getTelephonyHelper().getSim1Operator();
            if (!TextUtils.isEmpty(sim1Operator)){
                isSim1Valid = true;
                setSim1Operator(sim1Operator);
                setSim1Serial(App.getTelephonyHelper().getSim1Serial());
                if(sUserRegistrationData != null){
                    FirebaseHelper.getSubscriptions(sim1Operator, list -> runOnUiThread(() -> sUserRegistrationData.setSim1Subscriptions(list)));
                }
            }

            String sim2Operator = App.getTelephonyHelper().getSim2Operator();
            if(!TextUtils.isEmpty(sim2Operator) && App.getTelephonyHelper().getTelephonyInfo().isSIM2Ready() ){
                isSim2Valid = true;
                setSim2Operator(sim2Operator);
                setSim2Serial(App.getTelephonyHelper().getSim2Serial());
                if(sUserRegistrationData != null){
                    FirebaseHelper.getSubscriptions(sim2Operator, list -> runOnUiThread(() -> sUserRegistrationData.setSim2Subscriptions(list)));
                }
            }
        }
    }
    public String getSim1Operator() {
        return sim1Operator;
    }

    public String getSim1Serial() {
        return sim1Serial;
    }

    public String getSim2Operator() {
        return sim2Operator;
    }

    public String getSim2Serial() {
        return sim2Serial;
    }

    /**
     * True only when both slots passed the checks in fetchSimDetails or were set valid through the
     * setters.
     */
    public boolean isDualSim(){
        return isSim1Valid && isSim2Valid;
    }

    public boolean isSim1Valid() {
        return isSim1Valid;
    }

    public boolean isSim2Valid() {
        return isSim2Valid;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result, whatever its request code, to the callback manager held by
        // facebookHelper.
        facebookHelper.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackStackChanged() {
        // Acts only when entries were removed; a push just updates the stored count at the end.
        // Example: on STATUS_NUMBER_2 the count is 2 (number steps 1 and 2), a pop drops it to 1,
        // so the status falls back to STATUS_NUMBER_1 and the stepper is redrawn.
        if (fragmentManager.getBackStackEntryCount() < lastBackStackEntryCount) {
            lastBackStackEntryCount = fragmentManager.getBackStackEntryCount();
            switch (currentStatus) {
                case STATUS_NUMBER_2:
                    currentStatus = STATUS_NUMBER_1;
                    break;
                case STATUS_NUMBER_1:
                    currentStatus = STATUS_PREFACE;
                    break;
                case STATUS_SUBSCRIPTION_LIST:
                    // Back from the subscription list lands on the second number step only if
                    // App.isSimReady(1) holds, else on the first; STATUS_PREFACE has no case and
                    // is left unchanged.
                    currentStatus = App.isSimReady(1) ? STATUS_NUMBER_2 : STATUS_NUMBER_1;
                    break;
            }
            updateStepperUi(currentStatus);
        }
        // Runs after the branch as well, so pushes also refresh the baseline.
        lastBackStackEntryCount = fragmentManager.getBackStackEntryCount();
    }

    /**
     * Starts from a preface fragment, so an unknown status still shows the preface while
     * currentStatus keeps the unknown value and the stepper switch falls to its default.
     */
    public void updateFragmentUi(int status) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right, R.anim.enter_from_right, R.anim.exit_to_left);

        Fragment fragment = new RegisterPrefaceFragment();

        currentStatus = status;
        if (currentStatus == STATUS_PREFACE) {
            fragment = new RegisterPrefaceFragment();
        } else if (currentStatus == STATUS_NUMBER_1) {
            // RegisterNumberFragment receives the slot index: 0 for the first number step, 1 for
            // the second.
            fragment = RegisterNumberFragment.newInstance(0);
        } else if (currentStatus == STATUS_NUMBER_2) {
            fragment = RegisterNumberFragment.newInstance(1);
        } else if (currentStatus == STATUS_SUBSCRIPTION_LIST) {
            fragment = RegisterSubscription2Fragment.newInstance();
        }

        transaction.replace(binding.fragmentContainer.getId(), fragment);
        isFirstScreen = currentStatus == STATUS_PREFACE ? true : false;
        if (status != STATUS_PREFACE) {
            // Back stack entries are named by their status code, e.g. "21" for STATUS_NUMBER_2.
            transaction.addToBackStack(String.valueOf(status));
        }
        // Commits even after the activity state has been saved; such a transaction can be lost if
        // the activity is later restored.
        transaction.commitAllowingStateLoss();

        updateStepperUi(currentStatus);
    }

    /**
     * Redraws the three-step header: finished steps show their check, the current step shows its
     * bar, and steps not yet reached keep their label in the other text color. Both number steps
     * share one layout, so moving between slots leaves the header unchanged.
     */
    private void updateStepperUi(int status) {
        isFirstScreen = status == STATUS_PREFACE ? true : false;
        switch (status) {
            case STATUS_PREFACE:
                binding.checkPreface.setVisibility(View.GONE);
                binding.barPreface.setVisibility(View.VISIBLE);
                binding.textNumbers.setTextColor(Color.parseColor("#4cffffff"));
                binding.checkNumbers.setVisibility(View.GONE);
                binding.barNumbers.setVisibility(View.GONE);
                binding.textSubscription.setTextColor(Color.parseColor("#4cffffff"));
                binding.checkSubscription.setVisibility(View.GONE);
                binding.barSubscription.setVisibility(View.GONE);
                break;
            case STATUS_NUMBER_1:
            case STATUS_NUMBER_2:
                binding.checkPreface.setVisibility(View.VISIBLE);
                binding.barPreface.setVisibility(View.GONE);
                binding.textNumbers.setTextColor(Color.parseColor("#ffffff"));
                binding.checkNumbers.setVisibility(View.GONE);
                binding.barNumbers.setVisibility(View.VISIBLE);
                binding.textSubscription.setTextColor(Color.parseColor("#4cffffff"));
                binding.checkSubscription.setVisibility(View.GONE);
                binding.barSubscription.setVisibility(View.GONE);
                break;
            case STATUS_SUBSCRIPTION_LIST:
                binding.checkPreface.setVisibility(View.VISIBLE);
                binding.barPreface.setVisibility(View.GONE);
                binding.textNumbers.setTextColor(Color.parseColor("#ffffff"));
                binding.checkNumbers.setVisibility(View.VISIBLE);
                binding.barNumbers.setVisibility(View.GONE);
                binding.textSubscription.setTextColor(Color.parseColor("#ffffff"));
                binding.checkSubscription.setVisibility(View.GONE);
                binding.barSubscription.setVisibility(View.VISIBLE);
                break;
            default:
                // Nothing
        }
    }

    /**
     * Registration state reached through the static sUserRegistrationData: the user being built
     * plus the subscription list loaded for each slot's operator.
     */
    public static class UserRegistrationData {
        public UserModel userModel = new UserModel();
        private List<MySnapshot<SubscriptionModel>> sim1Subscriptions = new ArrayList<>();
        private List<MySnapshot<SubscriptionModel>> sim2Subscriptions = new ArrayList<>();

        /**
         * Returns a new list of the slot-1 subscriptions whose type is "pre" or "post", keeping
         * their order; any other type is dropped. The same snapshot objects are returned, so
         * clearing their selection flags also changes the stored list. It returns an empty list
         * until userModel has a SIM 1.
         */
        public List<MySnapshot<SubscriptionModel>> getSim1SubscriptionsBySimType() {
            List<MySnapshot<SubscriptionModel>> list = new ArrayList<>();
            if (userModel != null && userModel.getSim1() != null) {
                for (MySnapshot<SubscriptionModel> sub : sim1Subscriptions) {

                    if (sub.getModel().getType().equals("pre")) {
                        sub.setAnySelected(false);
                        sub.setSelected(false);
                        list.add(sub);
                    }

                    if (sub.getModel().getType().equals("post")) {
                        sub.setAnySelected(false);
                        sub.setSelected(false);
                        list.add(sub);
                    }
                }
            }
            return list;

        }

        /**
         * Same filter and flag reset as the slot-1 version, but it does not require userModel to
         * have a SIM 2.
         */
        public List<MySnapshot<SubscriptionModel>> getSim2SubscriptionsBySimType() {
            List<MySnapshot<SubscriptionModel>> list = new ArrayList<>();
            for (MySnapshot<SubscriptionModel> sub : sim2Subscriptions) {

                if (sub.getModel().getType().equals("pre")) {
                    sub.setAnySelected(false);
                    sub.setSelected(false);
                    list.add(sub);
                }

                if (sub.getModel().getType().equals("post")) {
                    sub.setAnySelected(false);
                    sub.setSelected(false);
                    list.add(sub);
                }
            }
            return list;

        }

        public void setSim1(SimInfoModel simInfoModel) {
            userModel.setSim1(simInfoModel, null);
        }

        /**
         * Replaces the list reference rather than copying entries; fetchSimDetails calls it from
         * the subscription callback.
         */
        public void setSim1Subscriptions(List<MySnapshot<SubscriptionModel>> sim1Subscriptions) {
            this.sim1Subscriptions = sim1Subscriptions;
        }

        public void setSim2(SimInfoModel simInfoModel) {
            userModel.setSim2(simInfoModel, null);
        }

        public void setSim2Subscriptions(List<MySnapshot<SubscriptionModel>> sim2Subscriptions) {
            this.sim2Subscriptions = sim2Subscriptions;
        }
    }

    public void setSim1Operator(String sim1Operator) {
        this.sim1Operator = sim1Operator;
    }

    public void setSim1Serial(String sim1Serial) {
        this.sim1Serial = sim1Serial;
    }

    /**
     * Overrides the validity found in fetchSimDetails, which also changes the result of isDualSim.
     */
    public void setSim1Valid(boolean sim1Valid) {
        isSim1Valid = sim1Valid;
    }

    public void setSim2Operator(String sim2Operator) {
        this.sim2Operator = sim2Operator;
    }

    public void setSim2Serial(String sim2Serial) {
        this.sim2Serial = sim2Serial;
    }

    public void setSim2Valid(boolean sim2Valid) {
        isSim2Valid = sim2Valid;
    }

}
