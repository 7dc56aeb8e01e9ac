/*
 * Scans scratch-card numbers through the back camera and turns a recognised number into an
 * add-credit call on one of the device's SIMs. onCreate builds a text recognizer whose
 * OcrDetectorProcessor passes each frame's text blocks to onDectected, and onResume and onPause
 * start and stop the preview around it. onDectected filters the blocks down to long digit strings,
 * draws them, and asks getMatchedSimSlot which SIM operator's card pattern they fit. Depending on
 * the user's paid state and whether there are two SIMs, it then shows the upgrade prompt, shows
 * the SIM buttons, or calls handleCreditSend directly. selectedString and selectedSimSlot carry
 * the last card and slot between detection callbacks and the SIM button clicks.
 */
package com.syvofen.app.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.text.TextBlock;
import com.google.android.gms.vision.text.TextRecognizer;
import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.databinding.ActivityOcrReaderBinding;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.fragment.AddCreditDialog;
import com.syvofen.app.android.helper.PermissionHelper;
import com.syvofen.app.android.model.LogModel;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.SimInfoModel;
import com.syvofen.app.android.model.SubscriptionModel;
import com.syvofen.app.android.model.UserModel;
import com.syvofen.app.android.ocr.OcrDetectorProcessor;
import com.syvofen.app.android.ocr.OcrGraphic;
import com.syvofen.app.android.ocr.camera.CameraSource;
import com.syvofen.app.android.ocr.camera.CameraSourcePreview;
import com.syvofen.app.android.ocr.camera.GraphicOverlay;
import com.syvofen.app.android.util.MiscUtil;
import com.syvofen.app.android.util.UiUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Receives detection results through OcrDetectionInterface and handles every button of its layout
 * in a single onClick switch.
 */
public class OcrReaderActivity extends BaseActivity implements View.OnClickListener, OcrDetectorProcessor.OcrDetectionInterface {

    public static final String EXTRA_SIM_SLOT = "simSlot";
    /**
     * Request code passed to the Play Services error dialog in startCameraSource.
     */
    private static final int RC_HANDLE_GMS = 30;

    ActivityOcrReaderBinding binding;

    /* Permission */
    private static final int RC_HANDLE_CAMERA_PERM = 34;

    /* CAMERA */
    private CameraSource mCameraSource;
    private CameraSourcePreview mPreview;
    private GraphicOverlay<OcrGraphic> mGraphicOverlay;
    int selectedSimSlot;
    private OcrDetectorProcessor ocrDetectorProcessor;

    /**
     * Last card number taken from detection. The SIM buttons send this value, and the single-SIM
     * path compares against it so the same card is not sent again for each frame that still shows
     * it.
     */
    private String selectedString = "";
    /**
     * Tracks the torch state so each flash button click flips it. It is updated even when there is
     * no camera source.
     */
    private boolean isFlashOn;
    /**
     * Filled in onCreate with each present SIM operator's card pattern, keyed by operator name.
     */
    private Map<String, String> validOperatorDigitsMap;
    Vibrator vibrator;
    /**
     * Set once in onCreate. In onDectected it decides between showing the SIM buttons and sending
     * the card at once.
     */
    boolean isDualSim;

    /**
     * Request code for the upgrade offer screen. onActivityResult reacts only to this code
     * together with RESULT_OK.
     */
    private static final int REQUEST_UPGRADE_ACCOUNT = 4342;

    public static Intent newIntent(Context context) {
        return new Intent(context, OcrReaderActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        // finish() only marks the activity to close, so the setup below still runs on this call
        // when the permission is missing.
        if (rc != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Camere Permission is Requrired!", Toast.LENGTH_SHORT).show();
            finish();
        }

        // Tags the scan event by paid state. A missing user model counts as non-paid.
        if (App.getUserModel() != null && App.getUserModel().isPaid()) {
            Answers.getInstance().logCustom(new CustomEvent("Camera Scan Pro"));
        } else {
            Answers.getInstance().logCustom(new CustomEvent("Camera Scan Non-Pro"));
        }

        binding = DataBindingUtil.setContentView(this, R.layout.activity_ocr_reader);


        isDualSim = App.isDualAndValidData();
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        UiUtil.createTranspantStatusFullScreen(this);

        // Hides the flash toggle when the device reports no camera flash.
        if (!getApplicationContext().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
            Toast.makeText(this, "No Flash Light Found!", Toast.LENGTH_SHORT).show();
            binding.imageFlashOnoff.setVisibility(View.GONE);
        }


        // setupTextRecognizer reads the preview from binding, so it has to follow setContentView.
        setupTextRecognizer();
        binding.imageHome.setOnClickListener(this);
        binding.imageHash.setOnClickListener(this);
        binding.imageFlashOnoff.setOnClickListener(this);
        binding.layoutOcrSim1.setOnClickListener(this);
        binding.layoutOcrSim2.setOnClickListener(this);
        binding.imageExcuseIknow.setOnClickListener(this);

        validOperatorDigitsMap = new HashMap<>();
        if (App.getUserModel() != null) {

            if (App.getUserModel().getSim1() != null) {
                String operator = App.getUserModel().getSim1().getInfo().getOperator();
                binding.ocrPinSim1.setImageResource(R.drawable.icon_ocr_sim_pin1);
                binding.imageOcrLogo1.setImageResource(OperatorConstant.getLogoByOperatorName(operator));
                validOperatorDigitsMap.put(operator, OperatorConstant.getOperatorCardPattern(operator));
                // For the operator "zain", the second Zain pattern replaces the one just stored,
                // so each operator keeps a single pattern in the map.
                if (operator.equals("zain")) {
                    validOperatorDigitsMap.put(operator, OperatorConstant.Zain.validCardPattren2);
                }

            }

            if (App.getUserModel().getSim2() != null) {
                String operator = App.getUserModel().getSim2().getInfo().getOperator();
                binding.ocrPinSim2.setImageResource(R.drawable.icon_ocr_sim_pin2);
                binding.imageOcrLogo2.setImageResource(OperatorConstant.getLogoByOperatorName(operator));
                validOperatorDigitsMap.put(operator, OperatorConstant.getOperatorCardPattern(operator));
                if (operator.equals("zain")) {
                    validOperatorDigitsMap.put(operator, OperatorConstant.Zain.validCardPattren2);
                }
            }
            // With one SIM the slot is fixed here. It is 0 when only SIM 1 is set and 1 when SIM 2
            // is set; if both are set, SIM 2 wins.
            if (isDualSim == false) {
                if (App.getUserModel().getSim1() != null)
                    selectedSimSlot = 0;
                if (App.getUserModel().getSim2() != null)
                    selectedSimSlot = 1;
            }
        }
    }

    /**
     * The SIM buttons send the card last stored by onDectected with the chosen slot, which is how
     * the dual-SIM path completes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.image_home:
                finish();
                break;
            case R.id.image_flash_onoff:
                if (isFlashOn) {
                    if (mCameraSource != null) {
                        mCameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    }
                    isFlashOn = false;
                    binding.imageFlashOnoff.setImageResource(R.drawable.icon_flash_off_white);
                } else {
                    if (mCameraSource != null) {
                        mCameraSource.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    }
                    isFlashOn = true;
                    binding.imageFlashOnoff.setImageResource(R.drawable.icon_flash_on_white);
                }
                break;
            case R.id.image_hash:
                Intent intent = new Intent(OcrReaderActivity.this, AddCreditActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_ocr_sim1:
                selectedSimSlot = 0;
                handleCreditSend(selectedString, selectedSimSlot);
                break;
            case R.id.layout_ocr_sim2:
                selectedSimSlot = 1;
                handleCreditSend(selectedString, selectedSimSlot);
                break;

            case R.id.image_excuse_iknow:
                Answers.getInstance().logCustom(new CustomEvent("Go Pro From Scan"));

                Intent upgradeIntent = new Intent(this, UpgradeOfferActivity.class);
                startActivityForResult(upgradeIntent, REQUEST_UPGRADE_ACCOUNT);

                break;
        }
    }

    /**
     * Creates the camera source only when the camera permission is already granted. Otherwise it
     * requests the permission, unless a rationale should be shown, in which case it does nothing.
     * onRequestPermissionsResult only forwards to super, so a later grant does not create a source
     * here.
     */
    private void setupTextRecognizer() {

        mPreview = binding.preview;
        mGraphicOverlay = findViewById(R.id.graphicOverlay);
        int rc = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (rc == PackageManager.PERMISSION_GRANTED) {
            createCameraSource();
        } else {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        RC_HANDLE_CAMERA_PERM);
                return;
            }

        }
    }

    /**
     * Wires the recognizer to an OcrDetectorProcessor that draws on mGraphicOverlay and calls back
     * onDectected. It then builds a back-facing camera source with continuous-picture focus.
     */
    @SuppressLint("InlinedApi")
    private void createCameraSource() {
        Context context = getApplicationContext();
        TextRecognizer textRecognizer = new TextRecognizer.Builder(context).build();
        ocrDetectorProcessor = new OcrDetectorProcessor(mGraphicOverlay);
        ocrDetectorProcessor.setOcrDetectionInterface(this);
        textRecognizer.setProcessor(ocrDetectorProcessor);

        // A recognizer that is not operational is still used. When the sticky low-storage
        // broadcast is present, which registerReceiver with a null receiver returns, the user is
        // told storage is low.
        if (!textRecognizer.isOperational()) {
            IntentFilter lowstorageFilter = new IntentFilter(Intent.ACTION_DEVICE_STORAGE_LOW);
            boolean hasLowStorage = registerReceiver(null, lowstorageFilter) != null;

            if (hasLowStorage) {
                Toast.makeText(this, "Low Storage!", Toast.LENGTH_LONG).show();
            }
        }

        mCameraSource = new CameraSource.Builder(getApplicationContext(), textRecognizer)
                .setFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)
                .build();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Restarts the preview each time the activity comes back. onPause only stops it, so the same
     * camera source is reused.
     */
    @Override
    protected void onResume() {
        super.onResume();
        startCameraSource();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPreview != null) {
            mPreview.stop();
        }
    }

    /**
     * After a successful upgrade, hides the SIM buttons, the upgrade prompt and the arrow, and
     * shows the status text in their place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_UPGRADE_ACCOUNT && resultCode == RESULT_OK) {
            binding.textStatus.setVisibility(View.VISIBLE);
            binding.layoutSimSelect.setVisibility(View.GONE);
            binding.layoutFreeSubscriber.setVisibility(View.GONE);
            binding.imageArrow.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every resume. A Play Services problem shows the system error dialog when there is
     * one, but the preview start is still attempted.
     */
    private void startCameraSource() {

        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(
                getApplicationContext());
        if (code != ConnectionResult.SUCCESS) {
            Dialog dlg =
                    GoogleApiAvailability.getInstance().getErrorDialog(this, code, RC_HANDLE_GMS);
            if (dlg != null) {
                dlg.show();
            }
        }

        // If the start fails, the camera source is released and dropped. Later resumes then skip
        // the start, and the flash button only changes its icon.
        if (mCameraSource != null) {
            try {
                mPreview.start(mCameraSource, mGraphicOverlay);
            } catch (Exception e) {
                mCameraSource.release();
                mCameraSource = null;
            }
        }
    }

    /**
     * Full teardown called from onDestroy: the preview is stopped and released, then the camera
     * source is stopped.
     */
    private void stopPreview() {
        if (mPreview != null) {
            mPreview.stop();
            mPreview.release();
        }

        if (mCameraSource != null) {
            mCameraSource.stop();
        }
    }

    /**
     * Tests the card against the pattern of each present SIM's operator, trying Zain's second
     * pattern when the first fails. Returns SIM_SLOT_NONE when no SIM matches, SIM_SLOT_BOTH when
     * both match, 1 when only SIM 2 matches, and 0 when only SIM 1 matches. It also posts the logo
     * of any known card format, whether or not a SIM uses that operator.
     */
    private int getMatchedSimSlot(String cardNumber) {
        int slot = 0;
        UserModel userModel = App.getUserModel();
        boolean isSim1Operator = false;
        boolean isSim2Operator = false;

        if (userModel != null) {
            if (userModel.getSim1() != null) {
                String operatorId = userModel.getSim1().getInfo().getOperator();
                isSim1Operator = Pattern.matches(OperatorConstant.getOperatorCardPattern(operatorId), cardNumber);
                if (operatorId.equals("zain") && !isSim1Operator) {
                    isSim1Operator = Pattern.matches(OperatorConstant.Zain.validCardPattren2, cardNumber);
                }
            }

            if (userModel.getSim2() != null) {
                String operatorId2 = userModel.getSim2().getInfo().getOperator();
                isSim2Operator = Pattern.matches(OperatorConstant.getOperatorCardPattern(operatorId2), cardNumber);
                if (operatorId2.equals("zain") && !isSim2Operator) {
                    isSim2Operator = Pattern.matches(OperatorConstant.Zain.validCardPattren2, cardNumber);
                }
            }
        }

        /*Display Operator Icon*/

        /*Mtn*/
        if (Pattern.matches(OperatorConstant.MTN.validCardPattren, cardNumber)) {
            // Every matching format posts to the same logo view, so the last match among MTN,
            // Zain, second Zain and Sudani is the one left shown.
            runOnUiThread(() -> showIcon(R.drawable.icon_mtn_white));
        }
        /*Zain*/
        if (Pattern.matches(OperatorConstant.Zain.validCardPattren, cardNumber)) {
            runOnUiThread(() -> showIcon(R.drawable.icon_zain_white));
        }
        /*2nd Zain Cards Format*/
        if (Pattern.matches(OperatorConstant.Zain.validCardPattren2, cardNumber)) {
            runOnUiThread(() -> showIcon(R.drawable.icon_zain_white));
        }
        /*Sodani*/
        if (Pattern.matches(OperatorConstant.Sudani.validCardPattren, cardNumber)) {
            runOnUiThread(() -> showIcon(R.drawable.icon_sodani_white));
        }


        // For example, SIM 1 matching alone leaves slot at its initial 0, while SIM 2 matching
        // alone reaches the branch below and gives 1.
        if (isSim1Operator == false && isSim2Operator == false) {
            slot = SimInfoModel.SIM_SLOT_NONE;
        } else if (isSim1Operator == true && isSim2Operator == true) {
            // Card matches the operators of both slots
            slot = SimInfoModel.SIM_SLOT_BOTH;
        } else {
            if (isSim1Operator != true)
                slot = 1;
        }

        return slot;
    }


    /**
     * Shows the reference text and the detected operator's logo.
     */
    private void showIcon(@DrawableRes int logo) {
        binding.textRefs.setVisibility(View.VISIBLE);
        binding.logoOperator.setImageResource(logo);
    }

    /**
     * Used when a filtered number fits no SIM's pattern. It replaces the SIM buttons and the
     * upgrade prompt with a red status message.
     */
    private void updateErrorLayout() {
        binding.textStatus.setVisibility(View.VISIBLE);
        binding.layoutSimSelect.setVisibility(View.GONE);
        binding.layoutFreeSubscriber.setVisibility(View.GONE);
        binding.imageArrow.setVisibility(View.GONE);
        binding.textStatus.setBackgroundColor(Color.parseColor("#66870000"));
        binding.textStatus.setText("البطاقة المكشوطة إما غير واضحة أو أنهاغير متوافقة مع شرائح الجهاز!");
    }

    /**
     * Swaps the status text for the SIM buttons so the user picks the slot.
     */
    private void updateDualSimLayout() {
        binding.textStatus.setVisibility(View.GONE);
        binding.layoutSimSelect.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the upgrade prompt and its arrow in place of the status text and the SIM buttons.
     */
    private void updateFreeSubscriberLayout() {
        binding.textStatus.setVisibility(View.GONE);
        binding.layoutSimSelect.setVisibility(View.GONE);
        binding.layoutFreeSubscriber.setVisibility(View.VISIBLE);
        binding.imageArrow.setVisibility(View.VISIBLE);
    }

    /**
     * Slot 0 reads SIM 1's subscription template, and any other value reads SIM 2's. The template
     * must be non-empty and pass isValidAddCreditTemplate. Its "{card}" placeholder is replaced by
     * the scanned text as is, spaces included: a template X{card}Y with the card "1234 5678 9012"
     * gives "X1234 5678 9012Y".
     */
    private void handleCreditSend(String scannedCard, int simSlot) {
        String template = "";
        if (simSlot == 0) {
            if (App.getSim1SubscriptionModel() != null)
                template = App.getSim1SubscriptionModel().getAddCreditTemplate();
        } else {
            if (App.getSim2SubscriptionModel() != null)
                template = App.getSim2SubscriptionModel().getAddCreditTemplate();
        }
        if (!TextUtils.isEmpty(template) && SubscriptionModel.isValidAddCreditTemplate(template)) {
            String dialNumber = template.replace("{card}", scannedCard);
            // From Lollipop on, the call goes through MiscUtil.call with the slot. Older versions
            // dial with ACTION_CALL and need CALL_PHONE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                MiscUtil.call(this, dialNumber, simSlot);
                AddCreditDialog.newInstance(OcrReaderActivity.this).show(view -> {
                });
            } else {
                Uri call = Uri.parse(MiscUtil.getDialIntent(dialNumber));
                Intent intent = new Intent(Intent.ACTION_CALL, call);
                PermissionHelper permissionHelper = new PermissionHelper(this);
                if (PermissionHelper.checkPermission(this, Manifest.permission.CALL_PHONE)) {
                    startActivity(intent);
                    AddCreditDialog.newInstance(OcrReaderActivity.this).show(view -> {
                    });
                } else {
                    // When the permission is requested instead, no call is placed and the dialog
                    // is not shown in this pass.
                    permissionHelper.requestPermission(Manifest.permission.CALL_PHONE, true);
                }
            }
            // Only paid users get a log entry with the slot and that slot's operator. It is
            // written whether or not the call was placed.
            if (App.getUserModel().getPayment().isPaid()) {
                FirebaseHelper.addLog(LogModel.newAddCredit(simSlot, simSlot == 0 ?
                        App.getTelephonyHelper().getSim1Operator() : App.getTelephonyHelper().getSim2Operator()));
            }
        } else {
            Toast.makeText(this, R.string.subscription_add_credit_template_not_valid, Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * The first pass keeps only single-line blocks that, once trimmed, consist of digits and
     * spaces and are longer than 11 characters; these are re-keyed from 0. For example, "1234 5678
     * 9012" (14 characters) is kept, while "12345" or any two-line block is dropped. All view
     * changes are posted with runOnUiThread.
     */
    @Override
    public void onDectected(SparseArray<TextBlock> detections) {

        SparseArray<TextBlock> filteredBlocks = new SparseArray<>();
        int count = 0;

        for (int i = 0; i < detections.size(); i++) {
            TextBlock item = detections.valueAt(i);
            String text = item.getValue().trim();
            /*Accept Only Numbers*/
            if (!text.contains("\n")) {
                if (Pattern.matches("[0-9 ]+", text) && text.length() > 11) {
                    filteredBlocks.put(count, detections.valueAt(i));
                    count++;
                }
            }
        }
        for (int i = 0; i < filteredBlocks.size(); i++) {
            String item = filteredBlocks.valueAt(i).getValue().trim();
            TextBlock detectedItem = filteredBlocks.valueAt(i);

            /* Skip 16 and 12 digit blocks */
            if (Pattern.matches("\\d{16}|\\d{12}", detectedItem.getValue())) {
                continue;
            }
            // A 15-character block is dropped when any block in the same frame fits the Sudani
            // card pattern.
            if (detectedItem.getValue().length() == 15 && hasSudaniCard(filteredBlocks)) {
                continue;
            }

            /* Draw */
            runOnUiThread(() -> drawTextOnOverlay(detectedItem));

            /*Check if Detected Number Matched to scrached Digit*/
            int matchedSlot = getMatchedSimSlot(item);
            // Each block that gets here is drawn and matched in turn, so a later block's layout
            // can replace an earlier one's within the same frame.
            if (matchedSlot == SimInfoModel.SIM_SLOT_BOTH || matchedSlot == SimInfoModel.SIM_SLOT_1 || matchedSlot == SimInfoModel.SIM_SLOT_2) {

                // Users without a model or without paid status see the upgrade prompt, and nothing
                // is sent.
                if (App.getUserModel() == null || App.getUserModel().isPaid() == false) {
                    runOnUiThread(() -> {
                        updateFreeSubscriberLayout();
                    });
                    continue;
                }

                // With two SIMs only the card is stored here. The SIM buttons in onClick send it.
                if (isDualSim) {
                    runOnUiThread(() -> updateDualSimLayout());
                    selectedString = item;
                    /*Handle After User Select SIM*/
                } else if (!item.equals(selectedString)) {
                    // A single SIM sends the card at once, on the UI thread, and only once while
                    // the next frames still show it.
                    selectedString = item;
                    selectedSimSlot = matchedSlot;
                    runOnUiThread(() -> handleCreditSend(item, matchedSlot));
                }
            } else {
                runOnUiThread(() -> updateErrorLayout());
            }
        }
    }

    /**
     * Returns true as soon as one trimmed block matches the Sudani card pattern, and false for an
     * empty array.
     */
    private boolean hasSudaniCard(SparseArray<TextBlock> blocks) {
        boolean isAnyOfSudani = false;

        for (int i = 0; i < blocks.size(); i++) {
            TextBlock block = blocks.valueAt(i);
            String text = block.getValue().trim();
            if (Pattern.matches(OperatorConstant.Sudani.validCardPattren, text)) {
                isAnyOfSudani = true;
                break;
            }
        }

        return isAnyOfSudani;
    }

    /**
     * Clears the overlay before adding, so only the most recently drawn block stays visible.
     */
    private void drawTextOnOverlay(TextBlock text) {
        mGraphicOverlay.clear();
        if (text != null && text.getValue() != null) {
            OcrGraphic graphic = new OcrGraphic(mGraphicOverlay, text);
            mGraphicOverlay.add(graphic);
        }
    }

    /**
     * stopPreview releases the preview here, after onPause has already stopped it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopPreview();
    }
}
