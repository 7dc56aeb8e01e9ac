/*
 * Runs the home screen. It compares the SIM cards in the device with the user's saved SIMs, lists
 * subscriptions, favorite services and recent contacts, and sends taps on the menu tiles to other
 * screens. onCreate builds the binding and the three adapters, then runs the SIM checks in a fixed
 * order: replacement for slots 0 and 1, then addition, then removal. onResume reloads the three
 * lists. Once phone-state permission is granted, onResume or the permission callback refreshes the
 * settings badge and, while checkSim2 is set, rechecks slot 1. The per-slot results go to App
 * through setSim1Ok/setSim2Ok, and the dialog fields stop a second copy of a SIM popup from
 * opening.
 */
package com.syvofen.app.android.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.syvofen.app.android.App;
import com.syvofen.app.android.BR;
import com.syvofen.app.android.R;
import com.syvofen.app.android.adapter.BindingBaseAdapter;
import com.syvofen.app.android.databinding.ActivityMainBinding;
import com.syvofen.app.android.event.NetworkStatusEvent;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.firebase.MySnapshot;
import com.syvofen.app.android.fragment.CheckBalanceButtomsheetFragment;
import com.syvofen.app.android.fragment.ConfirmationDialog;
import com.syvofen.app.android.fragment.FeedbackDialog;
import com.syvofen.app.android.fragment.RatingAndShareDialog;
import com.syvofen.app.android.fragment.SimOperatorSelectDialog;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.ContactModel;
import com.syvofen.app.android.model.DataModel;
import com.syvofen.app.android.model.LogModel;
import com.syvofen.app.android.model.ServiceModel;
import com.syvofen.app.android.model.Sim;
import com.syvofen.app.android.model.SimInfoModel;
import com.syvofen.app.android.model.SubscriptionModel;
import com.syvofen.app.android.util.MiscUtil;
import com.syvofen.app.android.util.UiUtil;
import com.uxcam.UXCam;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for READ_PHONE_STATE, asked for in onResume and matched in
     * onRequestPermissionsResult to finish the SIM checks.
     */
    private static final int REQUEST_PERMISSIONS_PHONE = 999;
    private String TAG = MainActivity.class.getSimpleName();
    /**
     * Request code for the camera permission asked for by the plus tile; its result decides
     * whether the OCR screen opens.
     */
    private static final int RC_HANDLE_CAMERA_PERM = 4332;


    /**
     * Assigned in onCreate before the user check, so it is set even on the path that finishes at
     * once; every view method here reads it.
     */
    ActivityMainBinding binding; // Generated class by Android Data Binding Library

    DialogHelper dialogHelper;



    /**
     * Replaced by a new instance on each activateService call, so one fragment object is never
     * added twice.
     */
    private RatingAndShareDialog ratingAndShareDialog;
    /**
     * The three adapters are created in the setup*Adapter methods during onCreate and refilled by
     * the update* methods from onResume.
     */
    private BindingBaseAdapter<MySnapshot<ServiceModel>> serviceAdapter;
    private BindingBaseAdapter<ContactModel> contactAdapter;
    private BindingBaseAdapter<MySnapshot<SubscriptionModel>> subscriptionAdapter;
    /**
     * The two SIM dialogs are kept so each handler can check isShowing() and skip opening a second
     * copy over one already on screen.
     */
    private ConfirmationDialog simChangeDialog, askUserToSetupSimDialog, subscriptionNotFoundDialog;
    /**
     * checkSim2 is set once a slot-0 change is accepted while that slot has a serial; later passes
     * of onResume or the phone permission result then run validateSimReplacement(1).
     * phonePermissionRequested keeps onResume from asking again after the permission dialog pauses
     * and resumes the screen.
     */
    private boolean checkSim2, phonePermissionRequested;

    /**
     * CLEAR_TOP removes activities stacked above an existing MainActivity, and NEW_TASK lets a
     * non-activity Context start it.
     */
    public static void clearAndStartNew(Context context) {
        Intent i = new Intent(context, MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Offers to add a SIM whose slot has no saved SIM. A serial the user chose to ignore ends the
     * check. If the operator can't be read from the card, the user picks it first. Only then does
     * the confirmation dialog open, and it opens only when the add-SIM dialog is not already
     * showing.
     */
    private void handleAskUserToSetupSim(int slot) {
        String simSerial = App.getTelephonyHelper().getSimSerialBySlot(slot);
        String simOperator = App.getTelephonyHelper().getSimOperatorKeyBySimSlot(slot);
        //If user select ignore SimSerial then stop validate...
        if(PreferencesHelper.isSimSerialIgnored(simSerial))return;

        if(TextUtils.isEmpty(simOperator)) {
            // The app not able to know the exact operator of the sim card so lets ask the user.
            SimOperatorSelectDialog
                    .newInstance(this, slot)
                    .show((simSlot, simSerial1, operator, ignoreSim) -> {
                        // An empty operator means the picker closed without a choice; the serial
                        // is added to the ignored list only if the user also asked not to be asked
                        // again.
                        if(TextUtils.isEmpty(operator)) {
                            // The user interrupt the select
                            if(ignoreSim) {
                                // The user don't want to be asked again
                                PreferencesHelper.addIgnoredSimSerials(
                                        App.getTelephonyHelper().getSimSerialBySlot(slot)
                                );
                            }
                        } else {
                            // The user select the sim Operator
                            FirebaseHelper.addSerialOperator(simSerial1, operator);
                            // After the chosen operator is recorded for this serial, the method
                            // runs again so the operator lookup and the confirmation step repeat
                            // for the same slot.
                            handleAskUserToSetupSim(slot);
                        }
                    });
        } else {
            // Do not open the popup again while it is already showing.
            if(askUserToSetupSimDialog == null || !askUserToSetupSimDialog.isShowing()) {

                // Maps the operator key to a display name. Any other key leaves the name empty,
                // and the title still shows the slot number, which is one-based: slot 1 is shown
                // as 2.
                String operatorString = "";
                if(simOperator.equals("sudani"))operatorString = "سوداني";
                else if(simOperator.equals("zain"))operatorString = "زين";
                else if(simOperator.equals("mtn"))operatorString = "أم تي آن";
                // Launch Dialog
                askUserToSetupSimDialog = ConfirmationDialog.newInstance(this)
                    .setTitle(String.format(Locale.US,
                            "هنالك شريحة [ %s %d ] هل تود إضافتها لحسابك ؟",
                            operatorString,
                            slot+1
                    ))
                    .setConfirmationTitle("تذكر هذا الخيار في المرة القادمة")
                    .onPositiveClick(dialog -> {
                        // The dialog is closed before leaving. ChangeSimActivity gets a null
                        // number because a newly added card has no saved number, and
                        // startSimChangeProcess then decides when slot 1 is checked.
                        dialog.dismiss();
                        startActivity(ChangeSimActivity.newInstance(this, slot, null));
                        startSimChangeProcess(slot, simOperator);
                    })
                    .onNegativeClick(dialog -> {
                        // Declining only adds to the ignored list when the remember option is
                        // ticked; otherwise the prompt comes back on a later check.
                        if(dialog.isConfirmationChecked()) {
                            // The user don't want to be asked again
                            PreferencesHelper.addIgnoredSimSerials(simSerial);
                        }
                    })
                    .show();
            }
        }
    }

    /**
     * Handles a slot whose card no longer matches the saved serial, and the taps on disabled list
     * items. It has the same operator-picker fallback and show-once guard as
     * handleAskUserToSetupSim. It differs in passing the saved number to ChangeSimActivity and in
     * going on to slot 1 when slot 0 is declined.
     */
    private void handleSimChangeProcess(int slot) {
        String simOperator = App.getTelephonyHelper().getSimOperatorKeyBySimSlot(slot);

        if(TextUtils.isEmpty(simOperator)) {
            // The app not able to know the exact operator of the sim card so lets ask the user.
            SimOperatorSelectDialog
                    .newInstance(this, slot)
                    .show((simSlot, simSerial1, operator, ignoreSim) -> {
                        if(TextUtils.isEmpty(operator)) {
                            // The user interrupt the select
                            if(ignoreSim) {
                                // The user don't want to be asked again
                                PreferencesHelper.addIgnoredSimSerials(
                                        App.getTelephonyHelper().getSimSerialBySlot(slot)
                                );
                            }
                        } else {
                            // The user select the sim Operator
                            FirebaseHelper.addSerialOperator(simSerial1, operator);
                            // Runs again once the operator is recorded, so the confirmation dialog
                            // opens for the same slot.
                            handleSimChangeProcess(slot);
                        }
            });
        } else {
            // Do not open the popup again while it is already showing.
            if(simChangeDialog == null || !simChangeDialog.isShowing()) {

                String operatorString = "";
                if(simOperator.equals("sudani"))operatorString = "سوداني";
                else if(simOperator.equals("zain"))operatorString = "زين";
                else if(simOperator.equals("mtn"))operatorString = "أم تي آن";
                // Launch Dialog
                simChangeDialog = ConfirmationDialog.newInstance(this)
                        .setTitle(String.format(Locale.US,
                                "هنالك شريحة [ %s %d ] هل تود إضافتها لحسابك ؟",
                                 operatorString,
                                 slot+1
                         ))
                        .setConfirmationTitle("تذكر هذا الخيار في المرة القادمة")
                        .onPositiveClick(dialog -> {
                            dialog.dismiss();
                            // A replaced card keeps the saved number, so the screen opens at its SIM-type step.
                            startActivity(ChangeSimActivity.newInstance(this, slot, App.getUserModel().getSimNumberBySimSlot(slot)));
                            startSimChangeProcess(slot, simOperator);
                        })
                        .onNegativeClick(dialog -> {
                            // The remember option is read from the stored simChangeDialog field
                            // rather than from the lambda argument.
                            if(simChangeDialog.isConfirmationChecked()) {
                                // The user don't want to be asked again
                                PreferencesHelper.addIgnoredSimSerials(
                                        App.getTelephonyHelper().getSimSerialBySlot(slot)
                                );
                            }
                            // Declining slot 0 checks slot 1 at once, while accepting leaves slot
                            // 1 to startSimChangeProcess, so each path still reaches the second
                            // slot.
                            if(slot == 0) {
                                // Go on with checking SIM 2
                                validateSimReplacement(1);
                            }
                        })
                        .show();
            }
        }
    }

    /**
     * Routes all eight tiles to onClick, which switches on the view id, so a new tile needs both a
     * line here and a case there.
     */
    private void setupListener() {

        binding.layoutDetailSubscriptions.setOnClickListener(this);
        binding.layoutFavoritServices.setOnClickListener(this);
        binding.layoutEqual.setOnClickListener(this);
        binding.layoutPlus.setOnClickListener(this);
        binding.layoutActivityLog.setOnClickListener(this);
        binding.layoutSetting.setOnClickListener(this);
        binding.layoutTransferBalance.setOnClickListener(this);
        binding.layoutFeedback.setOnClickListener(this);
    }


    /**
     * Activation runs only from the dialog's confirm action, and the dialog is dismissed before
     * the USSD call starts.
     */
    private void showActivateServiceConfirmDialog(MySnapshot<ServiceModel> serviceModel) {
        UiUtil.showActivateServiceConfirmDialog(this, dialog -> {
            dialog.dismiss();
            activateService(serviceModel);
        });
    }


    /**
     * Only slot 0 changes anything here. With a card present, the slot-1 check is put off through
     * checkSim2 until the screen resumes after ChangeSimActivity. With no serial in slot 0, slot 1
     * is checked at once. The operator argument is not read.
     */
    private void startSimChangeProcess(int slot, String operator) {

        String serial = App.getTelephonyHelper().getSimSerialBySlot(slot);

        if(!TextUtils.isEmpty(serial)) {
            if(slot == 0) {
                checkSim2 = true;
            }
        } else if(slot == 0) {
            validateSimReplacement(1);
        }
    }

    /**
     * Builds up to five contacts on a background thread because reading the call log and looking
     * up contacts query content providers. The result goes to the adapter on the UI thread.
     */
    private void updateContacts() {

        new Thread(() -> {

            // With no user loaded, the thread ends and the list keeps its previous contents.
            if(App.getUserModel() == null)return;

            List<ContactModel> list = new ArrayList<>();

            // With no favorites, up to five recent call-log entries are shown. Otherwise favorites
            // are topped up from the call log: three favorites ask for 5 - 3 = 2 more. Without
            // READ_CALL_LOG, the list holds only the favorites, or nothing.
            if(App.getUserModel().getFavoriteContacts().size() < 1) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                    list = new ArrayList<>(MiscUtil.getCallLogs(this, 5, null));
                }
            } else {
                list = new ArrayList<>(App.getUserModel().getFavoriteContactsList());
                if (list.size() < 5 && ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED) {
                    list.addAll(MiscUtil.getCallLogs(this, 5 - list.size(), list));
                }
            }

            // Keying by phone merges duplicate numbers, and a later entry replaces an earlier one
            // with the same number. A HashMap's values come back in no fixed order, so the list
            // order shown is not the order built above.
            Map<String, ContactModel> map = new HashMap<>();

            for (int i = 0; i < list.size(); i++) {
                // A number that matches a device contact takes that contact's name and image;
                // other entries keep what they had.
                ContactModel c = MiscUtil.getContactByNumber(this, list.get(i).getPhone());
                if (c != null) {
                    list.get(i).setImage(c.getImage());
                    list.get(i).setName(c.getName());
                }
                map.put(list.get(i).getPhone(), list.get(i));
            }


            List<ContactModel> finalContactList = new ArrayList<>(map.values());

            runOnUiThread(() -> {
                contactAdapter.update(finalContactList);
            });
        }).start();
    }

    /**
     * The Firebase callback may arrive off the main thread, so the adapter update is posted to the
     * UI thread.
     */
    private void updateServices() {
        FirebaseHelper.getUserHomeServicesChild(list -> runOnUiThread(()->{
            serviceAdapter.update(list);
        }));
    }

    private void updateSubscriptions() {

        // The adapter gets the list first, and the enabled flags and the App subscription models
        // are then set on the same snapshot objects.
        FirebaseHelper.getUserHomeSubscriptionsChild(list -> runOnUiThread(()->{
            subscriptionAdapter.update(list);
            for(MySnapshot<SubscriptionModel> snapshot: list) {
                // Disable the subscription when the SIM in its slot no longer matches the saved serial
                try {
                    // Example: a saved SIM 1 serial of A while the device reports B disables every
                    // slot-0 subscription. Any exception in these lookups is only logged, and that
                    // snapshot keeps its current enabled state.
                    if (snapshot.getSimSlot() == 0 && App.getUserModel().getSim1()!= null && !App.getTelephonyHelper().getSim1Serial().equals(App.getUserModel().getSim1().getInfo().getSimSerial()))  {
                        snapshot.setEnabled(false);
                    }
                    if (snapshot.getSimSlot() == 1 && App.getUserModel().getSim2() != null && !App.getTelephonyHelper().getSim2Serial().equals(App.getUserModel().getSim2().getInfo().getSimSerial())) {
                        snapshot.setEnabled(false);
                    }
                } catch (Exception exception) {
                    Log.d(TAG, "updateSubscriptions: "+exception.getMessage());
                }

                // Any slot other than 0 is stored as the SIM 2 model. When several subscriptions
                // share a slot, the last one in the list wins.
                if(snapshot.getSimSlot() == 0) {
                    App.setSim1SubscriptionModel(snapshot.getModel());
                } else {
                    App.setSim2SubscriptionModel(snapshot.getModel());
                }
            }
        }));
    }

    /**
     * Prompts for at most one new SIM per call, checking slot 1 before slot 0. Each slot needs a
     * ready SIM, no SIM saved for it and a non-empty serial.
     */
    private void validateSimAddition() {
        // Check SIM 2
        if(App.isSimReady(1) && App.getUserModel().getSim2() == null && !TextUtils.isEmpty(App.getTelephonyHelper().getSim2Serial())) {
            handleAskUserToSetupSim(1);
        }
        // Check SIM 1
        else if(App.isSimReady(0) && App.getUserModel().getSim1() == null && !TextUtils.isEmpty(App.getTelephonyHelper().getSim1Serial())) {
            handleAskUserToSetupSim(0);
        }
    }

    /**
     * Marks a slot not ok and starts the change flow only when the slot's SIM and saved data are
     * ready, a saved serial exists and it differs from the card now in the slot. Every other case
     * sets the slot ok, including a slot with nothing ready.
     */
    private void validateSimReplacement(int slot) {

        // slot 0 is SIM 1     //slot 1 is SIM 2
        Sim currentSim = (slot == 0) ? App.getUserModel().getSim1() : App.getUserModel().getSim2();

        if ((App.isSimAndDataReady(slot) && currentSim.getInfo().getSimSerial() != null) &&
                !currentSim.getInfo().getSimSerial().equals(App.getTelephonyHelper().getSimSerialBySlot(slot))) {

            if(slot== 0) {
                 App.setSim1Ok(false);
            }else if(slot== 1) {
                App.setSim2Ok(false);
            }
            // The slot is marked not ok before the ignored check, so a replaced card the user
            // ignores still counts as not ok even though no dialog opens.
            if(PreferencesHelper.isSimSerialIgnored(App.getTelephonyHelper().getSimSerialBySlot(slot))) return;

            handleSimChangeProcess(slot);
        } else{
            if(slot== 0) {
                 App.setSim1Ok(true);
            }else if(slot== 1) {
                App.setSim2Ok(true);
            }
        }
    }

    /**
     * A slot whose data is saved but whose SIM is not ready is marked not ok; a slot with no saved
     * data is always ok. A saved SIM that is ready keeps what validateSimReplacement found.
     */
    private void validateSimRemoval(){
        // A SIM is not ok when its data is saved but the SIM itself is not ready
        if (App.isJustSimDataReady(0)) {
            if (!App.isSIM1Ready()) {
                App.setSim1Ok(false);
            }
        }
        else{
            App.setSim1Ok(true);
        }

        if (App.isJustSimDataReady(1)) {
            if (!App.isSIM2Ready()) {
                App.setSim2Ok(false);
            }
        }
        else{
            App.setSim2Ok(true);
        }
    }

    /**
     * Dials the service's USSD activation code on the SIM slot tied to its subscription key. On a
     * device without an active dual SIM, a service with no slot falls back to slot 0. With two
     * active SIMs and no slot, it only shows a toast.
     */
    public void activateService(MySnapshot<ServiceModel> serviceModel) {
        // Check Device Slot Capability
        int slot = App.getUserModel().getSubscriptionSimSlot(serviceModel.getModel().getSubscriptionKey());

        if (!App.getTelephonyHelper().isDualSimActive() && slot == SimInfoModel.SIM_SLOT_NONE) {
            slot = 0;
        }

        if (slot != SimInfoModel.SIM_SLOT_NONE) {

            // Only paid users get an activation log entry, recording the cost, slot, title and
            // that slot's operator.
            if(App.getUserModel().getPayment().isPaid()) {
                String operator = slot == 0 ? App.getTelephonyHelper().getSim1Operator(): App.getTelephonyHelper().getSim2Operator();
                FirebaseHelper.addLog(LogModel.newServiceActive(
                        serviceModel.getModel().getCost(),
                        slot,
                        serviceModel.getModel().getTitle(),
                        operator));
            }

            // Log service activation to Crashlytics
            Answers.getInstance().logCustom(new CustomEvent("Service Activate")
                    .putCustomAttribute("service title", serviceModel.getModel().getTitle()));

            // Activate Service
            MiscUtil.call(this, serviceModel.getModel().getActivateUssdCode(), slot);
        } else {
            Toast.makeText(this, R.string.service_active_sim_slot_not_recognized, Toast.LENGTH_SHORT).show();
        }

        // The rating dialog is added after every activation attempt, including when the slot was
        // not recognized, a new one each time so a second activation in a row does not add the
        // same fragment twice. commitAllowingStateLoss lets this run even after state has been
        // saved.
        ratingAndShareDialog = RatingAndShareDialog.newInstance();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.add(android.R.id.content, ratingAndShareDialog).addToBackStack(null).commitAllowingStateLoss();
    }
    /**
     * Wraps the base context for Calligraphy so its fonts apply to views inflated by this
     * activity; this has to happen here because it runs before onCreate.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Only sets the settings badge and leaves the App ok flags alone. It returns without changes
     * until both the user model and the telephony helper exist.
     */
    public void checkSimStatuses() {

        if(App.getUserModel() == null || App.getTelephonyHelper() == null )
            return;

        Sim currentSim1 = App.getUserModel().getSim1();
        // A slot with no saved SIM or no saved serial counts as ok, as in validateSimReplacement;
        // otherwise the saved serial must equal the serial now in that slot.
        boolean sim1Ok = (currentSim1 == null || currentSim1.getInfo().getSimSerial() == null || currentSim1.getInfo().getSimSerial().equals(
                App.getTelephonyHelper().getSimSerialBySlot(0)
        ));

        Sim currentSim2 = App.getUserModel().getSim2();
        boolean sim2Ok = (currentSim2 == null || currentSim2.getInfo().getSimSerial() == null || currentSim2.getInfo().getSimSerial().equals(
                App.getTelephonyHelper().getSimSerialBySlot(1)
        ));

        // A "!" badge shows when either slot's saved serial differs from its card or when the app
        // needs an update; otherwise the badge is removed from layout.
        if(!sim1Ok || !sim2Ok || App.isAppNeedUpdate()) {
            binding.textSettingCount.setVisibility(View.VISIBLE);
            binding.textSettingCount.setText("!");
        } else {
            binding.textSettingCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_detail_subscriptions:
                startActivity(new Intent(this,SubscriptionActivity.class));
                break;
            case R.id.layout_favorit_services:
                startActivity(new Intent(this,FavoriteServiceActivity.class));
                break;
            case R.id.layout_equal:
                // A balance check needs at least one SIM whose data is ready; otherwise only a
                // toast is shown.
                if(!App.isAnySimAndDataReady()) {
                    Toast.makeText(this, R.string.mobile_sim_not_recognized, Toast.LENGTH_SHORT).show();
                } else {
                    Answers.getInstance().logCustom(new CustomEvent("Balance Check").putCustomAttribute("userType",FirebaseHelper.getUserType()));
                    BottomSheetDialogFragment checkBalanceSheet = new CheckBalanceButtomsheetFragment();
                    checkBalanceSheet.show(getSupportFragmentManager(),checkBalanceSheet.getTag());
                }
                break;
            case R.id.layout_transfer_balance:
                startActivity(new Intent(this,ContactsActivity.class));
                break;
            case R.id.layout_setting:
                startActivity(new Intent(this,SettingActivity.class));
                break;
            case R.id.layout_feedback:
                Answers.getInstance().logCustom(new CustomEvent("Facebook Messanger").putCustomAttribute("userType",FirebaseHelper.getUserType()));
                FeedbackDialog.newInstance(this).show();
                break;
            case R.id.layout_plus:
                // Without camera permission the request is made, and onRequestPermissionsResult
                // opens the OCR screen once it is granted.
                if(ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                    startActivity(OcrReaderActivity.newIntent(this));

                } else {
                    // Request CameraPermission on demand.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, RC_HANDLE_CAMERA_PERM);
                }
                break;
            case R.id.layout_activity_log:
                Answers.getInstance().logCustom(new CustomEvent("History").putCustomAttribute("userType",FirebaseHelper.getUserType()));
                Intent intent = new Intent(MainActivity.this, LogsActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the static registration data kept by RegisterActivity as soon as the home screen
        // starts.
        RegisterActivity.sUserRegistrationData = null;
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        // With no user model, both logout calls run, login opens and this screen finishes, and
        // none of the setup below happens, so onDestroy must check registration before
        // unregistering.
        if (App.getUserModel() == null) {
            FirebaseHelper.logout();
            PreferencesHelper.logout();
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            Fabric.with(this);
            UXCam.startWithKey("YOUR_UXCAM_APP_KEY");


            // Registers for NetworkStatusEvent, delivered to onNetworkStatusUpdate; the matching
            // unregister is in onDestroy.
            EventBus.getDefault().register(this);

            dialogHelper = new DialogHelper(this);
            // Item animations are switched off for the two lists that are refilled on every
            // resume.
            binding.recyclerViewFavoriteService.setItemAnimator(null);
            binding.recyclerViewSubscription.setItemAnimator(null);

            setupListener();
            refreshAppOfflineState();
            FirebaseHelper.loadOperatorCreditNumber(null);
            FirebaseHelper.subscribeNotifications();

            // The adapters must exist before onResume, which follows onCreate, calls the update
            // methods.
            setupSubscriptionAdapter();
            setupServiceAdapter();
            setUpContactAdapter();

            // Check for PROACTIVE SIM SWAP:
            validateSimReplacement(0);
            // Order matters because the later checks overwrite the flags. Replacement sets a slot
            // ok when its SIM and data are not both ready, then removal sets it not ok again if
            // data is saved but the card is missing.
            validateSimReplacement(1);
            validateSimAddition();
            validateSimRemoval();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check is needed because onCreate skips registration when no user is loaded.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread, which the offline banner refresh needs; binding is checked in case
     * the event arrives before onCreate assigns it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStatusUpdate(NetworkStatusEvent event) {
        if(binding != null) {
            refreshAppOfflineState();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Example for both branches: results [GRANTED, DENIED] end false, [GRANTED] ends true, and
        // an empty array stays false.
        if(requestCode == RC_HANDLE_CAMERA_PERM) {
            // An empty result array, as when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0;
            for(int grantResult:grantResults) {
                // Once any result is not granted, granted stays false for the rest of the loop.
                if(!(granted && grantResult==PackageManager.PERMISSION_GRANTED)) {
                    granted = false;
                } else {
                    granted = true;
                }
            }
            if(granted) {
                // Permission granted.
                startActivity(OcrReaderActivity.newIntent(this));
            } else {
                // Permission Denied
                Answers.getInstance().logCustom(new CustomEvent("Camera Permission Denied")
                        .putCustomAttribute("message","User Denied Camera permission after cliking add credit menu.")
                        .putCustomAttribute("userType",FirebaseHelper.getUserType()));
            }
        } else if(requestCode == REQUEST_PERMISSIONS_PHONE){
            boolean granted = grantResults.length > 0;
            for(int grantResult:grantResults) {
                // Same rule as the camera branch: one denial makes granted false, and an empty
                // result array counts as denied.
                if(!(granted && grantResult==PackageManager.PERMISSION_GRANTED)) {
                    granted = false;
                } else {
                    granted = true;
                }
            }
            if(granted) {
                // Permission granted.
                App.getInstance().setupTelephonyHelper();
                // The telephony helper is set up first because checkSimStatuses returns early
                // while it is null.
                checkSimStatuses();
                // The same slot-1 recheck as onResume, for when permission is granted from the
                // request made there.
                if(checkSim2) {
                    validateSimReplacement(1);
                }
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is refreshed before the three lists reload, on every return to this screen,
        // including after ChangeSimActivity.
        DataModel.getInstance().refreshData();

        updateSubscriptions();
        updateServices();
        updateContacts();

        if (App.getUserModel() == null) {
            // The user data is missing
            Toast.makeText(this, R.string.unknown_error, Toast.LENGTH_SHORT).show();
            // Quit MainActivity
            finish();
        }

        //Check if user already accepted permissions
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // Set up on each resume so the SIM checks read the cards present now.
            App.getInstance().setupTelephonyHelper();
            // PROACTIVE SIM SWAP
            checkSimStatuses();
            // Nothing shown here resets checkSim2, so once set, slot 1 is rechecked on every later
            // resume.
            if(checkSim2) {
                validateSimReplacement(1);
            }
        } else if (!phonePermissionRequested) {
            // Asked once per screen, as the request's dialog itself pauses and resumes it. The
            // result arrives in onRequestPermissionsResult, which runs the same SIM checks once
            // permission is granted.
            phonePermissionRequested = true;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_PERMISSIONS_PHONE);
        }
    }

    public void refreshAppOfflineState() {
        // The offline line and the root view are handed to UiUtil, which decides how to show the
        // current network state.
        UiUtil.refreshAppOfflineState(this, binding.offlineLine, binding.getRoot());
    }

    /**
     * Builds the horizontal recent-contacts list. A tap opens the amount screen when the number
     * passes either number check, and the number-error screen otherwise. SIM_SLOT_NONE is passed
     * because no slot is chosen here.
     */
    public void setUpContactAdapter() {
        contactAdapter = new BindingBaseAdapter<ContactModel>(R.layout.contact_item_layout, BR.contact);
        contactAdapter.setOnItemClickListener((contact, position) -> {
            if(MiscUtil.isValidNumber(contact.getPhone()) || MiscUtil.isInternationalSudaniNumber(contact.getPhone())) {
                startActivity(SendCreditAmountActivity.newIntent(this, contact, SimInfoModel.SIM_SLOT_NONE));
            } else {
                startActivity(SendCreditNumberErrorActivity.newIntent(this, contact));
            }
        });
        binding.recyclerViewContacts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerViewContacts.setAdapter(contactAdapter);
    }

    /**
     * Builds the horizontal favorite-services list. A disabled item opens the SIM change flow for
     * its slot. An enabled one activates, through a confirmation dialog when the user's setting
     * asks for one, and nothing happens while the user model is missing.
     */
    public void setupServiceAdapter() {
        serviceAdapter = new BindingBaseAdapter<>(R.layout.layout_favorite_services, BR.mySnapshot);
        serviceAdapter.setOnItemClickListener((item, pos) -> {
            // A disabled service means the SIM serial of its slot has changed.
            if(!item.isEnabled()) {
                // Lets check sim serial validation.
                handleSimChangeProcess(item.getSimSlot());
            } else {
                if (App.getUserModel() != null) {
                    if (App.getUserModel().isActiveServiceConfirm()) {
                        showActivateServiceConfirmDialog(item);
                    } else {
                        activateService(item);
                    }
                }
            }
        });
        binding.recyclerViewFavoriteService.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerViewFavoriteService.setAdapter(serviceAdapter);
    }

    /**
     * Builds the horizontal subscriptions list. A disabled item opens the SIM change flow for its
     * slot, and an enabled one opens its service screen with no slot chosen.
     */
    public void setupSubscriptionAdapter() {
        subscriptionAdapter = new BindingBaseAdapter<>(R.layout.layout_active_package, BR.mySnapshot);
        subscriptionAdapter.setOnItemClickListener((item, pos) -> {
            // A disabled subscription means the SIM serial of its slot has changed.
            if(!item.isEnabled()) {
                // Lets check sim serial validation.
                handleSimChangeProcess(item.getSimSlot());
            } else {
                startActivity(ServiceActivity.newIntent(this, item.getModel(), SimInfoModel.SIM_SLOT_NONE));
            }
        });
        binding.recyclerViewSubscription.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        binding.recyclerViewSubscription.setAdapter(subscriptionAdapter);
    }

}
