/*
 * Runs a stepper that assigns a SIM in one slot to the user's account. The steps are the phone
 * number, then the SIM type, then the subscription list. The intent from newInstance carries the
 * slot and an optional number; with a number present, the number step is skipped. updateFragmentUi
 * swaps the step fragment and updates the stepper, while public setters store each step's choice.
 * completeProcess turns the collected values into a SimInfoModel, saves the user and finishes.
 * Subscriptions for the slot's operator load asynchronously once READ_PHONE_STATE is granted.
 * currentStatus and lastBackStackEntryCount keep the stepper in step with back-stack pops.
 */
package com.syvofen.app.android.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.databinding.ActivityChangeSimBinding;
import com.syvofen.app.android.event.NetworkStatusEvent;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.firebase.MySnapshot;
import com.syvofen.app.android.fragment.ChangeSimNumberFragment;
import com.syvofen.app.android.fragment.ChangeSimSubscription2Fragment;
import com.syvofen.app.android.fragment.ChangeSimSubscriptionFragment;
import com.syvofen.app.android.model.LogModel;
import com.syvofen.app.android.model.SimInfoModel;
import com.syvofen.app.android.model.SubscriptionModel;
import com.syvofen.app.android.model.UserModel;
import com.syvofen.app.android.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ChangeSimActivity extends AppCompatActivity implements FragmentManager.OnBackStackChangedListener {
    private static final String TAG = "ChangeSimActivity";
    public static final String EXTRA_SIM_NUMBER = "sim_number";
    public static final String EXTRA_SIM_SLOT = "sim_slot";
    /**
     * Step codes in forward order 20, 30, 40; a back pop moves one code down (40 to 30, 30 to 20).
     */
    public static final int STATUS_NUMBER = 20;
    public static final int STATUS_SUBSCRIPTION_SIM_TYPE = 30;
    public static final int STATUS_SUBSCRIPTION_LIST = 40;

    /**
     * Request code matched in onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSIONS = 12;
    FragmentManager fragmentManager;


    private ActivityChangeSimBinding binding;

    /**
     * Starts empty, so the subscription getters return empty lists until the fetch callback
     * replaces the whole list.
     */
    private List<MySnapshot<SubscriptionModel>> simSubscriptions =new ArrayList<>();
    private String simType;

    private SubscriptionModel subscriptionModel;
    private String simOperatorKey;
    private String phoneNumber;
    int simSlot = 0;

    /**
     * Compared with the current back-stack size to tell a pop from a push.
     */
    private int lastBackStackEntryCount;
    private int currentStatus;

    /**
     * A null or empty simPhoneNumber makes onCreate start at the number step.
     */
    public static Intent newInstance(Context context, int simSlot, String simPhoneNumber) {
        Intent changeSimIntent = new Intent(context, ChangeSimActivity.class);
        changeSimIntent.putExtra(EXTRA_SIM_SLOT, simSlot);
        changeSimIntent.putExtra(EXTRA_SIM_NUMBER, simPhoneNumber);
        return changeSimIntent;
    }


    /**
     * On the number step, only the number label shows progress and the subscription label is
     * semi-transparent white. Both subscription steps show the number step as checked and move the
     * progress bar to the subscription label.
     */
    private void updateStepperUi(int simStatus) {
        switch (simStatus) {
            case STATUS_NUMBER:
                binding.textNumbers.setTextColor(Color.parseColor("#ffffff"));
                binding.checkNumbers.setVisibility(View.GONE);
                binding.barNumbers.setVisibility(View.VISIBLE);
                binding.textSubscription.setTextColor(Color.parseColor("#4cffffff"));
                binding.checkSubscription.setVisibility(View.GONE);
                binding.barSubscription.setVisibility(View.GONE);
                break;
            case STATUS_SUBSCRIPTION_LIST:
            case STATUS_SUBSCRIPTION_SIM_TYPE:
                binding.textNumbers.setTextColor(Color.parseColor("#ffffff"));
                binding.checkNumbers.setVisibility(View.VISIBLE);
                binding.barNumbers.setVisibility(View.GONE);
                binding.textSubscription.setTextColor(Color.parseColor("#ffffff"));
                binding.checkSubscription.setVisibility(View.GONE);
                binding.barSubscription.setVisibility(View.VISIBLE);
                break;
        }

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Expects subscriptionModel, simType and phoneNumber to have been set by the earlier steps;
     * getSubscriptionKey is called on subscriptionModel without a null check. Without a user model
     * in App, a fresh UserModel is filled and saved.
     */
    public void completeProcess() {
        UserModel userModel = App.getUserModel();
        if (userModel == null) {
            userModel = new UserModel();
        }

        // create model
        SimInfoModel simInfoModel = new SimInfoModel();
        // The operator key comes from fetchSimDetails, so it is only set after READ_PHONE_STATE
        // was granted.
        simInfoModel.setOperator(simOperatorKey);
        simInfoModel.setSimNumber(phoneNumber);
        simInfoModel.setSimSerial(App.getTelephonyHelper().getSimSerialBySlot(simSlot));
        simInfoModel.setType(simType);
        // set sim 1 or 2

        if (simSlot == 0) {
            userModel.setSim1(simInfoModel, subscriptionModel.getSubscriptionKey());
        } else {
            userModel.setSim2(simInfoModel, subscriptionModel.getSubscriptionKey());
        }

        //drop the other slot's sim if it has the serial of the sim just set
        if(simSlot==0 && userModel.getSim2()!=null &&
                (userModel.getSim2().getInfo().getSimSerial().equals(App.getTelephonyHelper().getSim1Serial()))){
            // Example: a card registered in slot 2 is moved to slot 1 and registered here. The
            // stored slot 2 serial now equals the current slot 1 serial, so the slot 2 entry is
            // cleared.
            userModel.setSim2(null);
        }
        if(simSlot==1 && userModel.getSim1()!=null &&
                (userModel.getSim1().getInfo().getSimSerial().equals(App.getTelephonyHelper().getSim2Serial()))){
            userModel.setSim1(null);
        }
        // Only paid users get an activity log entry.
        if(userModel.getPayment().isPaid()) {
            String operatorName=(simSlot == 0)?App.getTelephonyHelper().getSim1Operator():App.getTelephonyHelper().getSim2Operator();
            FirebaseHelper.addLog(LogModel.newSimAdded(simSlot, subscriptionModel.getTitle(),operatorName));
        }
        //save user
        FirebaseHelper.saveUser(userModel, null);
        // The in-memory copy in App is replaced right after the save is started, so other screens
        // read the new SIM.
        App.setUserModel(userModel);
        Toast.makeText(this, R.string.sim_changed_successfully, Toast.LENGTH_SHORT).show();

       finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_change_sim);
        fragmentManager = getSupportFragmentManager();

        EventBus.getDefault().register(this);
        // A missing slot extra defaults to slot 0.
        simSlot = getIntent().getIntExtra(EXTRA_SIM_SLOT, 0);
        setPhoneNumber(getIntent().getStringExtra(EXTRA_SIM_NUMBER));

        // First step: number entry when no number was passed in, otherwise the SIM type step.
        updateFragmentUi(TextUtils.isEmpty(phoneNumber)? STATUS_NUMBER:STATUS_SUBSCRIPTION_SIM_TYPE);

        // The back arrow pops the back stack; onBackStackChanged then steps currentStatus and the
        // stepper back.
        binding.imageBack.setOnClickListener(view -> fragmentManager.popBackStack());

        // Before Android M the permission is granted at install, so the else branch runs there.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSIONS);
            }

        } else {
            fetchSimDetails();
        }

        refreshAppOfflineState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void fetchSimDetails() {
        // An empty key means the slot's operator is not recognized; the screen then shows a toast
        // and closes, because no subscriptions can be listed.
        this.simOperatorKey = App.getTelephonyHelper().getSimOperatorKeyBySimSlot(simSlot);
        if (TextUtils.isEmpty(simOperatorKey)) {
            Toast.makeText(ChangeSimActivity.this, R.string.mobile_sim_not_recognized, Toast.LENGTH_LONG).show();
            finish();
        } else {
            FirebaseHelper.getSubscriptions(simOperatorKey, mySnapshots -> {
                // The callback result is assigned on the UI thread, so the getters, read from the
                // main thread, never see a half-swapped list.
                runOnUiThread(() -> simSubscriptions = mySnapshots);
            });

        }
    }

    /**
     * A smaller count than last time means a pop. For example, a pop while on the list (40)
     * returns the status to the SIM type step (30). Pushes only update the stored count.
     */
    @Override
    public void onBackStackChanged() {

        //backpressed
        if (fragmentManager.getBackStackEntryCount() < lastBackStackEntryCount) {
            lastBackStackEntryCount = fragmentManager.getBackStackEntryCount();
            switch (currentStatus) {

                case STATUS_SUBSCRIPTION_SIM_TYPE:
                    currentStatus = STATUS_NUMBER;
                    break;
                case STATUS_SUBSCRIPTION_LIST:
                    currentStatus = STATUS_SUBSCRIPTION_SIM_TYPE;
                    break;
            }
            updateStepperUi(currentStatus);
        }
        lastBackStackEntryCount = fragmentManager.getBackStackEntryCount();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A denial or a cancelled request (empty arrays) leaves the subscription list empty and
        // shows nothing.
        if (requestCode == REQUEST_PERMISSIONS) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                fetchSimDetails();
        }
    }

    public void refreshAppOfflineState() {
        UiUtil.refreshAppOfflineState(this, binding.offlineLine, binding.getRoot());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStatusUpdate(NetworkStatusEvent statusEvent) {
        if (binding != null)
            refreshAppOfflineState();
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * Keeps only subscriptions whose type equals simType; with simType still null, String.equals
     * returns false and the list is empty.
     */
    public List<MySnapshot<SubscriptionModel>> getSimSubscriptions() {
        List<MySnapshot<SubscriptionModel>> result=new ArrayList<>();
        for (MySnapshot<SubscriptionModel> item : simSubscriptions) {
            if(item.getModel().getType().equals(simType))
            result.add(item);
        }
        return result;
    }

    /**
     * Returns the stored list itself, unfiltered.
     */
    public List<MySnapshot<SubscriptionModel>> getAllSubscriptions() {

        return simSubscriptions;
    }
    /**
     * Sets currentStatus before building the fragment. Status 20 maps to the number fragment and
     * 40 to the second subscription fragment; every other value, including 30, maps to the first
     * subscription fragment.
     */
    public void updateFragmentUi(int status) {

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.setCustomAnimations(
                R.anim.enter_from_left, R.anim.exit_to_right,
                R.anim.enter_from_right, R.anim.exit_to_left
        );
        // The number step is the first step, so it has no back arrow.
        binding.imageBack.setVisibility(status == STATUS_NUMBER ? View.GONE : View.VISIBLE);
        //update current status
        currentStatus = status;

        Fragment stepFragment = (status == STATUS_NUMBER) ? ChangeSimNumberFragment.newInstance() :
                ((status == STATUS_SUBSCRIPTION_LIST) ? ChangeSimSubscription2Fragment.newInstance(this.simSlot) : ChangeSimSubscriptionFragment.newInstance(this.simSlot));
        fragmentTransaction.replace(binding.fragmentContainer.getId(), stepFragment);

        // The first step shown (the number step, or SIM type when a number is passed in) is the
        // root and is not added to the back stack, so popping from a later step lands on it.
        if (fragmentManager.findFragmentById(binding.fragmentContainer.getId()) != null) {
            fragmentTransaction.addToBackStack(String.valueOf(status));
        }
        fragmentTransaction.commit();

        // The stepper is updated right away, while the committed transaction runs later.
        updateStepperUi(status);


        fragmentManager.addOnBackStackChangedListener(this);
    }


    public void setSubscriptionModel(SubscriptionModel subscriptionModel) {
        this.subscriptionModel = subscriptionModel;
    }

    /**
     * simType filters getSimSubscriptions and is stored on the SimInfoModel in completeProcess.
     */
    public void setSimType(String simType) {
        this.simType = simType;
    }

    public String getSimOperatorKey() {
        return simOperatorKey;
    }

    public String getSimType() {
        return simType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
