/*
 * Drives the paid upgrade through its screens: the call log's warning opens the offer, the offer
 * links a Facebook account and starts SIM entry, and SIM entry confirms through a dialog and
 * checks that the user owns the number. The PIN screen then returns a PIN, and the airtime
 * transfer is dialed on the SIM. StartApp.launch only builds each screen, so every result is
 * handed back to the screen that asked for it with receiveResult, in the order Android would
 * deliver it. Each test uses a freshly drawn random phone number.
 */
package com.syvofen.app.android;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.google.gson.JsonObject;
import com.syvofen.app.android.activity.LogsActivity;
import com.syvofen.app.android.activity.MainActivity;
import com.syvofen.app.android.activity.SimPinEntryActivity;
import com.syvofen.app.android.activity.UpgradeOfferActivity;
import com.syvofen.app.android.activity.UpgradeSimEntryActivity;
import com.syvofen.app.android.fragment.FacebookLoginDialogSimple;
import com.syvofen.app.android.fragment.UpgradeConfirmDialog;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.view.PinEntryView;

import com.syvofen.app.android.model.ContactModel;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import static com.syvofen.app.android.SubscriptionsTest.assertDial;
import static com.syvofen.app.android.SubscriptionsTest.backend;
import static com.syvofen.app.android.SubscriptionsTest.dial;
import static com.syvofen.app.android.SubscriptionsTest.fragment;
import static com.syvofen.app.android.SubscriptionsTest.logTypes;
import static com.syvofen.app.android.SubscriptionsTest.setUp;
import static com.syvofen.app.android.SubscriptionsTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The paid upgrade, paid by an airtime transfer.
 */
@RunWith(BackendTestRunner.class)
public class UpgradeTest {

    @Test
    public void anUnpaidUserPaysFromTheLogsWarningAndStaysUnpaidUntilTheServerSaysSo() throws Exception {
        // A new user, with no account yet; the stand-in Facebook id has none either.
        FirebaseHelper.getApi().remove("facebook_accounts/" + LoginManager.ACCOUNT_ID).execute();
        String own = newNumber();
        setUp("zain", "zain_post", null, null).getSim1().getInfo().setSimNumber(own);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        shadowOf(App.getInstance().getSystemService(TelephonyManager.class)).setLine1Number("+249" + own.substring(1));
        // The home screen is kept so it can be paused and resumed after the server marks the user
        // paid.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();

        Activity logs = StartApp.launch(new Intent(App.getInstance(), LogsActivity.class));
        View warning = logs.findViewById(R.id.upgrade_warning_dialog);
        assertEquals(View.VISIBLE, warning.getVisibility());
        warning.findViewById(R.id.more_button).performClick();
        // The offer is started for a result, so its intent is kept to hand the result back to the
        // log screen later.
        ShadowActivity.IntentForResult toOffer = shadowOf(logs).getNextStartedActivityForResult();
        Activity offer = StartApp.launch(toOffer.intent);

        // The offer first links a Facebook account: a new one, holding the local user.
        offer.findViewById(R.id.button_upgrade).performClick();
        TestUtil.waitFor(() -> fragment(offer, FacebookLoginDialogSimple.class) != null);
        fragment(offer, FacebookLoginDialogSimple.class).getView().findViewById(R.id.layout_facebook_page).performClick();
        ShadowActivity.IntentForResult toEntry = TestUtil.startedForResult(offer, UpgradeSimEntryActivity.class);
        // The uid is read only after the login; SIM 1's number under user/<uid> shows the local
        // user was saved into the new account.
        String uid = FirebaseHelper.getUid();
        assertEquals(own, TestUtil.server("user/" + uid + "/sim1/info/simNumber").getAsString());
        Activity entry = StartApp.launch(toEntry.intent);

        // The number comes from the user's SIM; the dialog checks the balance, then confirms.
        assertEquals(own, ((EditText) entry.findViewById(R.id.editTextPhone)).getText().toString());
        // confirmDialog clicks next and opens the dialog again on each call, so it is called once
        // for the balance inquiry and once for confirming; the inquiry dials SIM 1's package code
        // on slot 0.
        confirmDialog(entry).findViewById(R.id.layout_balance_inquiry).performClick();
        assertDial(App.db.subscriptionDao().getByKey("zain_post").getBalanceInquiryCode(), 0, dial());
        confirmDialog(entry).findViewById(R.id.layout_confirm).performClick();

        // Not known on the server: the phone verifies the number rings on this device.
        ShadowActivity.IntentForResult toPin = TestUtil.startedForResult(entry, SimPinEntryActivity.class);
        // The SIM record is written under the number with SIM 1's ICCID.
        TestUtil.waitFor(() -> TestUtil.server("sim/" + own) != null);
        assertEquals("8924901", TestUtil.server("sim/" + own).getAsJsonObject().get("simSerial").getAsString());

        // The PIN alone comes back.
        Activity pin = StartApp.launch(toPin.intent);
        ((PinEntryView) pin.findViewById(R.id.pin_entry_4_view)).editText.setText("1234");
        // The PIN screen finishes itself, and its result is handed to the entry screen by hand.
        pin.findViewById(R.id.button_request).performClick();
        assertTrue(pin.isFinishing());
        shadowOf(entry).receiveResult(toPin.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());

        // The transfer of 5 to one of Zain's credit numbers, and the payment waits on the server.
        Intent transfer = dial();
        // The recipient is one of two credit numbers, so either is accepted.
        String recipient = App.getUserModel().getLastPaymentRecipientNumber();
        assertTrue(recipient.equals("0911000001") || recipient.equals("0911000002"));
        // The dialed code carries the recipient, the amount of 5 and the PIN entered above.
        assertDial("*200*" + recipient + "*5*1234#", 0, transfer);
        TestUtil.waitFor(entry::isFinishing);
        assertEquals(App.getInstance().getString(R.string.upgrade_payment_sent_message), ShadowToast.getTextOfLatestToast());
        JsonObject pending = TestUtil.server("pending_payments/" + uid).getAsJsonObject();
        assertEquals(own, pending.get("number").getAsString());
        assertEquals(recipient, pending.get("paymentRecipientNumber").getAsString());
        assertEquals("zain", pending.get("operator").getAsString());
        assertEquals(LoginManager.ACCOUNT_NAME, pending.get("name").getAsString());
        TestUtil.waitFor(() -> logTypes(uid).contains("pending_payment"));

        // RESULT_OK goes back through the offer to the log, whose warning goes.
        shadowOf(offer).receiveResult(toEntry.intent, shadowOf(entry).getResultCode(), null);
        // RESULT_OK from SIM entry makes the offer finish, and its own result then reaches the log
        // screen.
        assertTrue(offer.isFinishing());
        shadowOf(logs).receiveResult(toOffer.intent, shadowOf(offer).getResultCode(), null);
        assertEquals(View.GONE, warning.getVisibility());

        // Still unpaid until the server marks the payment: saving the PIN stays closed.
        assertFalse(App.getUserModel().isPaid());
        // While the user is unpaid, the click on the PIN screen's save box leaves it unticked.
        assertFalse(savePin().isChecked());
        backend().setPaid(uid, true);
        // After the server marks the payment, the home screen's pause and resume are followed by a
        // wait until the app's user is paid; the box then ticks, and saving the PIN is recorded
        // for SIM 1.
        home.pause().resume();
        TestUtil.waitFor(() -> App.getUserModel().isPaid());
        assertTrue(savePin().isChecked());
        assertTrue(App.getUserModel().isSavePinSim1());
    }

    /**
     * Ownership passes on the server's SIM record under the number, or on an exception ICCID;
     * without either it fails, and no PIN screen opens. On the second operator the transfer takes
     * a 5-digit PIN and an amount of 500.
     */
    @Test
    public void ownershipIsTheServersRecordAnExceptionSerialOrTheLineAndMtnPays500ToACreditNumber() throws Exception {
        String own = newNumber();
        UserModel user = setUp("mtn", "mtn_pre", null, null);
        user.getSim1().getInfo().setSimNumber(own);
        user.setLastPaymentRecipientNumber("0921000001");
        signIn();
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        Robolectric.buildActivity(MainActivity.class).setup();

        // The number is no line of this phone and the server knows no SIM under it.
        Activity entry = StartApp.launch(new Intent(App.getInstance(), UpgradeSimEntryActivity.class));
        confirmDialog(entry).findViewById(R.id.layout_confirm).performClick();
        TestUtil.waitFor(() -> App.getInstance().getString(R.string.error_verifing_number).equals(ShadowToast.getTextOfLatestToast()));
        // Only starts with no component, such as permission requests, may be queued; any
        // SimPinEntryActivity start would fail here.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(entry).getNextStartedActivityForResult()) != null; ) {
            assertNull(started.intent.getComponent());
        }

        // The server's record of this SIM under the number proves it.
        FirebaseHelper.saveSimData(CoreTest.sim("mtn", own, "8924901"));
        TestUtil.waitFor(() -> TestUtil.server("sim/" + own) != null);
        confirmDialog(entry).findViewById(R.id.layout_confirm).performClick();
        TestUtil.startedForResult(entry, SimPinEntryActivity.class);

        // An exception serial needs no proof.
        TestUtil.insertSims("MTN", OperatorConstant.ExceptionSerialNumbers.get(0), null, null);
        Activity exception = StartApp.launch(new Intent(App.getInstance(), UpgradeSimEntryActivity.class));
        ((EditText) exception.findViewById(R.id.editTextPhone)).setText(newNumber());
        confirmDialog(exception).findViewById(R.id.layout_confirm).performClick();
        ShadowActivity.IntentForResult toPin = TestUtil.startedForResult(exception, SimPinEntryActivity.class);

        // MTN's PIN has 5 digits; 500 goes to one of MTN's credit numbers.
        Activity pin = StartApp.launch(toPin.intent);
        ((PinEntryView) pin.findViewById(R.id.pin_entry_5_view)).editText.setText("12345");
        pin.findViewById(R.id.button_request).performClick();
        shadowOf(exception).receiveResult(toPin.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        Intent transfer = dial();
        String recipient = App.getUserModel().getLastPaymentRecipientNumber();
        // Either of the two credit numbers may be chosen as recipient.
        assertTrue(recipient.equals("0921000001") || recipient.equals("0921000002"));
        // The code carries the recipient, the amount of 500 and the 5-digit PIN.
        assertDial("*121*" + recipient + "*500*12345#", 0, transfer);
    }

    /**
     * Confirming asks for permissions while a wait dialog shows; a result with the first granted
     * and the second denied must close the dialog.
     */
    @Test
    public void refusingTheCallLogForTheFlashCallClosesTheWaitDialog() throws Exception {
        setUp("zain", "zain_post", null, null).getSim1().getInfo().setSimNumber(newNumber());
        Activity entry = StartApp.launch(new Intent(App.getInstance(), UpgradeSimEntryActivity.class));
        confirmDialog(entry).findViewById(R.id.layout_confirm).performClick();
        TestUtil.waitFor(() -> shadowOf(entry).getLastRequestedPermission() != null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowActivity.PermissionsRequest ask = shadowOf(entry).getLastRequestedPermission();
        entry.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Ticks "save the PIN" on the PIN screen of a transfer.
     */
    private static CheckBox savePin() throws Exception {
        // The PIN screen is opened for a contact with a phone number, with 0 and 10 as the
        // intent's other arguments.
        ContactModel contact = new ContactModel();
        contact.setPhone("0912345678");
        CheckBox box = StartApp.launch(SimPinEntryActivity.newIntent(App.getInstance(), 0, 10, contact)).findViewById(R.id.save_pin_checkbox);
        // The box is clicked once and returned, so callers read whether the click took.
        box.performClick();
        return box;
    }

    private static View confirmDialog(Activity entry) {
        // Each call clicks next and waits for the confirmation dialog, then returns its view.
        entry.findViewById(R.id.button_next).performClick();
        TestUtil.waitFor(() -> fragment(entry, UpgradeConfirmDialog.class) != null);
        return fragment(entry, UpgradeConfirmDialog.class).getView();
    }

    private static String newNumber() {
        // "09" followed by eight zero-padded digits, ten characters in all: a draw of 42 gives
        // "0900000042".
        return String.format("09%08d", new Random().nextInt(100000000));
    }
}
