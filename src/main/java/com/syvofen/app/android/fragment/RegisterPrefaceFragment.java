/*
 * Shows the registration welcome screen and decides where the flow goes once the user taps Next.
 * The tap first makes sure the phone-state, contacts and call permissions are granted, and
 * requests them if they are not. With all of them granted, the app's telephony helper is set up
 * and moveOnNext combines each SIM's readiness from App with its validity from the host
 * RegisterActivity. A ready but unrecognised SIM opens SimOperatorSelectDialog. That dialog's
 * onOperatorSelected callback writes the chosen operator and serial into the activity, may chain a
 * second dialog, and then moves the activity to the matching number step.
 */
package com.syvofen.app.android.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.activity.RegisterActivity;
import com.syvofen.app.android.databinding.FragmentRegisterPrefaceBinding;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.util.EventUtils;

/**
 * Welcome fragment for Registration Flow
 */
public class RegisterPrefaceFragment extends Fragment implements View.OnClickListener, SimOperatorSelectDialog
        .operatorSelectionInterfaceSingleSim {

    /**
     * Bound view set in onCreateView; its Next button uses this fragment as click listener.
     */
    FragmentRegisterPrefaceBinding binding;

    /**
     * Used when the user names no operator for the last SIM still needing one, and it closes the
     * whole registration activity.
     */
    private void finishSimNotRecognized() {
        Toast.makeText(getActivity(), R.string.mobile_sim_not_recognized, Toast.LENGTH_SHORT).show();
        getActivity().finish();
    }

    /**
     * Validity is held by the activity and can be changed by the setters in onOperatorSelected,
     * while readiness comes from App.
     */
    private boolean isSim1Valid() {
        return ((RegisterActivity) getActivity()).isSim1Valid();
    }

    private boolean isSim2Valid() {
        return ((RegisterActivity) getActivity()).isSim2Valid();
    }

    /*
    Picks the next step from which SIMs are ready and valid: go on to number entry,
    or let the user select the operator of a SIM that is not recognized.
     */
    private void moveOnNext() {
        if (getActivity() instanceof RegisterActivity) {
            // Each branch tests all four flags: whether each SIM is ready and whether it is valid.
            // Order matters because a SIM can be ready but invalid. A ready, valid SIM goes to
            // number entry, starting with the first SIM when it is usable. A ready but invalid
            // SIM opens the operator picker, starting with slot 0 when the first SIM needs it.
            // Other combinations only show a toast and stay on this screen.
            if (App.isSIM1Ready() && isSim1Valid() && App.isSIM2Ready() && isSim2Valid()) {
                ((RegisterActivity) getActivity()).updateFragmentUi(RegisterActivity.STATUS_NUMBER_1);
            } else if (App.isSIM1Ready() && isSim1Valid() && App.isSIM2Ready() && !isSim2Valid()) {
                startSimSelection(1);
            } else if (App.isSIM1Ready() && isSim1Valid() && !App.isSIM2Ready() && !isSim2Valid()) {
                ((RegisterActivity) getActivity()).updateFragmentUi(RegisterActivity.STATUS_NUMBER_1);
            } else if (App.isSIM1Ready() && !isSim1Valid() && App.isSIM2Ready() && isSim2Valid()) {
                startSimSelection(0);
            } else if (App.isSIM1Ready() && !isSim1Valid() && App.isSIM2Ready() && !isSim2Valid()) {
                startSimSelection(0);
            } else if (App.isSIM1Ready() && !isSim1Valid() && !App.isSIM2Ready() && !isSim2Valid()) {
                startSimSelection(0);
            } else if (!App.isSIM1Ready() && !isSim1Valid() && App.isSIM2Ready() && isSim2Valid()) {
                ((RegisterActivity) getActivity()).updateFragmentUi(RegisterActivity.STATUS_NUMBER_2);
            } else if (!App.isSIM1Ready() && !isSim1Valid() && App.isSIM2Ready() && !isSim2Valid()) {
                startSimSelection(1);
            } else {
                // Reached when neither SIM is ready, and for any flag mix not listed, such as a
                // SIM marked valid while it is not ready.
                Toast.makeText(getActivity(), "Please Insert Valid Sim Card!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the operator picker for slot sim (0 or 1) with this fragment as the target, so the
     * choice comes back through onOperatorSelected.
     */
    private void startSimSelection(int sim) {
        SimOperatorSelectDialog dSelect = SimOperatorSelectDialog.newInstance((RegisterActivity)getActivity(), sim);
        dSelect.show(this);
    }

    @Override
    public void onClick(View view) {
        // Proceeds at once only when all three permissions are already granted; if any one is
        // missing, all three are requested.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission
                .READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                &&
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission
                        .READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(getActivity(),Manifest.permission.CALL_PHONE) ==
                        PackageManager.PERMISSION_GRANTED){
            App.getInstance().setupTelephonyHelper();
            moveOnNext();
        } else {
            // The result arrives in onRequestPermissionsResult, which does not compare the request
            // code.
            requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_CONTACTS}, 322);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_register_preface, container, false);
        binding.buttonNext.setOnClickListener(this);
        // Logged each time the view is created, including when it is re-created.
        EventUtils.log(EventUtils.EVENT_REGISTERATION_REQUEST_PERMISSION);
        return binding.getRoot();
    }

    /*
        If the operator / sim card is not recognized, the user is presented with an option which
            lets them choose.
     */
    @Override
    public void onOperatorSelected(int simNo, String sim, String simOperator, boolean ignorable) {
        // The branches match the states in which moveOnNext or an earlier pick opens the picker.
        // The chain is evaluated once, so the setters inside a branch do not change which branch
        // runs. An empty simOperator means no operator was chosen.
        if(App.isSIM1Ready() && isSim1Valid() && App.isSIM2Ready() && !isSim2Valid()){
            // With the first SIM valid, the flow starts at the first number whether or not an
            // operator was picked for the second.
            if (!TextUtils.isEmpty(simOperator)) {

                ((RegisterActivity) getActivity()).setSim2Valid(true);
                ((RegisterActivity) getActivity()).setSim2Operator(simOperator);
                ((RegisterActivity) getActivity()).setSim2Serial(sim);
            }
            ((RegisterActivity) getActivity()).updateFragmentUi(RegisterActivity.STATUS_NUMBER_1);

        } else if(App.isSIM1Ready() && !isSim1Valid() && App.isSIM2Ready() && isSim2Valid()) {
            // If the first SIM gets an operator, entry starts at the first number; if not, only
            // the already valid second SIM is used.
            if (!TextUtils.isEmpty(simOperator)) {

                ((RegisterActivity) getActivity()).setSim1Valid(true);
                ((RegisterActivity) getActivity()).setSim1Operator(simOperator);
                ((RegisterActivity) getActivity()).setSim1Serial(sim);
                ((RegisterActivity) getActivity()).updateFragmentUi(RegisterActivity.STATUS_NUMBER_1);

            } else ((RegisterActivity) getActivity()).updateFragmentUi(RegisterActivity.STATUS_NUMBER_2);
        } else if(App.isSIM1Ready() && !isSim1Valid() && App.isSIM2Ready() && !isSim2Valid()){
            if (!TextUtils.isEmpty(simOperator)) {

                // Trace for both SIMs unrecognised: a pick for slot 0 marks SIM 1 valid and opens
                // the slot 1 picker. That callback then finds SIM 1 valid and SIM 2 invalid, takes
                // the first branch and shows NUMBER_1.
                if (simNo == 0) {
                    ((RegisterActivity) getActivity()).setSim1Valid(true);
                    ((RegisterActivity) getActivity()).setSim1Operator(simOperator);
                    ((RegisterActivity) getActivity()).setSim1Serial(sim);
                    startSimSelection(1);
                } else if (simNo == 1) {
                    ((RegisterActivity) getActivity()).setSim2Valid(true);
                    ((RegisterActivity) getActivity()).setSim2Operator(simOperator);
                    ((RegisterActivity) getActivity()).setSim2Serial(sim);
                    ((RegisterActivity) getActivity()).updateFragmentUi(RegisterActivity.STATUS_NUMBER_2);
                }
            }else{
                // Skipping slot 0 still offers slot 1. Skipping slot 1 while both SIMs are still
                // invalid ends registration.
                if(simNo == 0){
                    startSimSelection(1);
                }
                else if (simNo == 1) {
                    finishSimNotRecognized();
                }

            }
        } else if(App.isSIM1Ready() && !isSim1Valid() && !App.isSIM2Ready() && !isSim2Valid()) {
            // Only the first SIM is present, so with no operator nothing can be registered and the
            // activity closes.
            if (!TextUtils.isEmpty(simOperator)) {

                ((RegisterActivity) getActivity()).setSim1Valid(true);
                ((RegisterActivity) getActivity()).setSim1Operator(simOperator);
                ((RegisterActivity) getActivity()).setSim1Serial(sim);
                ((RegisterActivity) getActivity()).updateFragmentUi(RegisterActivity.STATUS_NUMBER_1);
            }else{
                finishSimNotRecognized();
            }
        } else if(!App.isSIM1Ready() && !isSim1Valid() && App.isSIM2Ready() && !isSim2Valid()){
            // Only the second SIM is present; it goes straight to the second number step or the
            // activity closes.
            if (!TextUtils.isEmpty(simOperator)) {

                ((RegisterActivity) getActivity()).setSim2Valid(true);
                ((RegisterActivity) getActivity()).setSim2Operator(simOperator);
                ((RegisterActivity) getActivity()).setSim2Serial(sim);
                ((RegisterActivity) getActivity()).updateFragmentUi(RegisterActivity.STATUS_NUMBER_2);
            }else{
                finishSimNotRecognized();
            }
        }

        // Records the serial-to-operator pair in the user model only when the registration data
        // and its user model already exist; otherwise the pair is not stored.
        if (!TextUtils.isEmpty(simOperator) && RegisterActivity.sUserRegistrationData != null &&
                RegisterActivity.sUserRegistrationData.userModel != null)
            RegisterActivity.sUserRegistrationData.userModel.getSerialOperatorMap().put(sim, simOperator);

        // An ignorable serial is saved to preferences whether or not an operator was chosen.
        if (ignorable) {
            PreferencesHelper.addIgnoredSimSerials(sim);
        }
        // Runs after any navigation above, including after finishSimNotRecognized has finished the
        // activity.
        if (getActivity() instanceof RegisterActivity) {
            ((RegisterActivity) getActivity()).fetchSimDetails();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        boolean allGranted = grantResults.length > 0;

        // Any single denial makes the result count as denied. An empty grantResults array, as when
        // the request is cancelled, counts as denied.
        for (int grantResult : grantResults) {
            allGranted = allGranted && (grantResult == PackageManager.PERMISSION_GRANTED);
        }

        // On this path SIM details are fetched before the telephony helper and moveOnNext run. The
        // tap path with permissions already granted skips fetchSimDetails.
        if (allGranted) {
            if (getActivity() instanceof RegisterActivity) {
                ((RegisterActivity) getActivity()).fetchSimDetails();
            }
            App.getInstance().setupTelephonyHelper();
            moveOnNext();
        } else {
            // A denial only logs the event; the screen stays, and a later tap requests the
            // permissions again.
            EventUtils.log(EventUtils.EVENT_REGISTERATION_PERMISSION_DENIED);
        }
    }
}
