/*
 * Exercises the send-credit flow screen by screen: a contact picked or a number typed, then an
 * amount, a SIM PIN, and the USSD code that gets dialled. Each step clicks on one activity, takes
 * the intent it started with next(), and launches that with StartApp.launch, so the screens run in
 * sequence as they would for the user. Backend state comes from SubscriptionsTest's helpers
 * (setUp, signIn, makePaid) and from server paths read with TestUtil.server. contacts() installs a
 * contacts provider built on PhoneData, and selectedSlot reads the chosen SIM through reflection.
 */
package com.syvofen.app.android;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvofen.app.android.activity.ContactsActivity;
import com.syvofen.app.android.activity.MainActivity;
import com.syvofen.app.android.activity.SendCreditAmountActivity;
import com.syvofen.app.android.activity.SendCreditNumberErrorActivity;
import com.syvofen.app.android.activity.SendCreditPhoneActivity;
import com.syvofen.app.android.activity.SimPinEntryActivity;
import com.syvofen.app.android.adapter.BindingAdapterMethods;
import com.syvofen.app.android.fragment.FacebookLoginDialogSimple;
import com.syvofen.app.android.fragment.SendCreditSuccessDialog;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.helper.SimHelper;
import com.syvofen.app.android.model.ContactModel;
import com.syvofen.app.android.view.PinEntryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import static com.syvofen.app.android.SubscriptionsTest.assertDial;
import static com.syvofen.app.android.SubscriptionsTest.backend;
import static com.syvofen.app.android.SubscriptionsTest.dial;
import static com.syvofen.app.android.SubscriptionsTest.fragment;
import static com.syvofen.app.android.SubscriptionsTest.logTypes;
import static com.syvofen.app.android.SubscriptionsTest.makePaid;
import static com.syvofen.app.android.SubscriptionsTest.next;
import static com.syvofen.app.android.SubscriptionsTest.setUp;
import static com.syvofen.app.android.SubscriptionsTest.signIn;
import static com.syvofen.app.android.TestUtil.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sending credit to a contact or a typed number.
 */
@RunWith(BackendTestRunner.class)
public class SendCreditTest {

    @Test
    public void sendCreditToAContactFromHome() throws Exception {
        setUp("zain", "zain_post", null, null);
        // The numbers contain dashes and spaces; the dialled code below shows the first one
        // reduced to its ten digits.
        contacts("Amna Ali", "091-234 5678", "Badr", "0912-34567");
        // home() waits until SIM 1's subscription is loaded, which the send screens depend on.
        Activity main = home();
        main.findViewById(R.id.layout_transfer_balance).performClick();
        Activity contacts = StartApp.launch(next(main, ContactsActivity.class));

        // The phone's contacts once the user allows reading them, searched by name.
        ShadowActivity.PermissionsRequest ask = shadowOf(contacts).getLastRequestedPermission();
        // Contacts are not yet readable in this test, so the screen asks, using its own request
        // code.
        assertEquals(ContactsActivity.REQUEST_CODE_READ_CONTACTS, ask.requestCode);
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Robolectric does not answer the request, so the grant result is delivered by hand.
        contacts.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView list = contacts.findViewById(R.id.recycler_view_contacts);
        TestUtil.waitFor(() -> list.getAdapter().getItemCount() == 2);
        EditText query = contacts.findViewById(R.id.edit_query);
        // Search ignores case: "AMN" matches one contact out of two.
        query.setText("AMN");
        assertEquals(1, list.getAdapter().getItemCount());
        ((ContactsActivity) contacts).onclickClear(null);
        assertEquals(2, list.getAdapter().getItemCount());
        query.setText("amna");
        // The filtered list must be laid out before its single row can be clicked.
        TestUtil.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();

        // The amount must be at least 1.
        Activity amount = StartApp.launch(next(contacts, SendCreditAmountActivity.class));
        assertTrue(TestUtil.texts(amount.getWindow().getDecorView()).contains("Amna Ali"));
        EditText value = amount.findViewById(R.id.editTextAmount);
        // An amount of zero is refused with a toast; 50 then moves on to the PIN screen.
        value.setText("0");
        amount.findViewById(R.id.button_send).performClick();
        assertEquals(amount.getString(R.string.send_credit_error_incorrect_amount_value), ShadowToast.getTextOfLatestToast());
        value.setText("50");
        amount.findViewById(R.id.button_send).performClick();

        // Zain asks for a 4-digit PIN; saving it is for paid users only.
        Activity pin = StartApp.launch(next(amount, SimPinEntryActivity.class));
        View request = pin.findViewById(R.id.button_request);
        // Three digits keep Request disabled, because this SIM's PIN view takes four.
        pin(pin, R.id.pin_entry_4_view).setText("123");
        assertFalse(request.isEnabled());
        // For an unpaid user, ticking save shows the upgrade warning and leaves saving off.
        pin.findViewById(R.id.save_pin_checkbox).performClick();
        assertEquals(View.VISIBLE, pin.findViewById(R.id.upgrade_warning_dialog).getVisibility());
        assertFalse(App.getUserModel().isSavePinSim1());
        pin.findViewById(R.id.cancel_button).performClick();
        pin(pin, R.id.pin_entry_4_view).setText("1234");
        assertTrue(request.isEnabled());
        request.performClick();
        // The code carries the receiver's digits, the amount and the PIN; slot 0 is the first SIM.
        assertDial("*200*0912345678*50*1234#", 0, dial());

        // The success dialog: the favourite needs an account, the invite goes by SMS, home.
        View dialog = fragment(pin, SendCreditSuccessDialog.class).getView();
        dialog.findViewById(R.id.layout_fav).performClick();
        // Adding a favourite without an account opens the Facebook sign-in dialog.
        TestUtil.waitFor(() -> fragment(pin, FacebookLoginDialogSimple.class) != null);
        dialog.findViewById(R.id.layout_share).performClick();
        Intent sms = shadowOf(pin).getNextStartedActivity();
        // The invite is an SMS intent to the receiver's number, and its body holds this app's
        // package id.
        assertEquals("sms:0912345678", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("id=" + pin.getPackageName()));
        dialog.findViewById(R.id.image_home).performClick();
        assertNotNull(next(pin, MainActivity.class));
    }

    @Test
    public void aNumberToCorrectOrATypedNumberIsSentOnTheChosenSim() throws Exception {
        // Two SIMs on different operators, so the PIN length and the code prefix depend on the SIM
        // chosen.
        setUp("zain", "zain_post", "mtn", "mtn_pre");
        // This contact's number has only nine digits once the dash is dropped, so picking it leads
        // to the correction screen.
        contacts("Badr", "0912-34567");
        shadowOf(App.getInstance()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity main = home();
        main.findViewById(R.id.layout_transfer_balance).performClick();
        Activity contacts = StartApp.launch(next(main, ContactsActivity.class));
        RecyclerView list = contacts.findViewById(R.id.recycler_view_contacts);
        TestUtil.waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();

        // Nine digits: the number is corrected, then sent from SIM 2 (MTN, a 5-digit PIN).
        Activity correct = StartApp.launch(next(contacts, SendCreditNumberErrorActivity.class));
        EditText number = correct.findViewById(R.id.editTextNumber);
        // The field shows the digits with punctuation stripped, and Send stays disabled while the
        // number is invalid.
        assertEquals("091234567", number.getText().toString());
        assertFalse(correct.findViewById(R.id.button_send).isEnabled());
        // The keyboard's Done sends no more than the button does.
        number.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(shadowOf(correct).getNextStartedActivity());
        // A ten-digit number allows sending, and choosing the second SIM's tab carries slot 1
        // onward.
        number.setText("0912345679");
        correct.findViewById(R.id.layout_sim2).performClick();
        correct.findViewById(R.id.button_send).performClick();
        Activity amount = StartApp.launch(next(correct, SendCreditAmountActivity.class));
        ((EditText) amount.findViewById(R.id.editTextAmount)).setText("20");
        amount.findViewById(R.id.button_send).performClick();
        Activity pin = StartApp.launch(next(amount, SimPinEntryActivity.class));
        // The second SIM uses the 5-digit PIN view, so the 4-digit one is hidden, and four digits
        // are not enough.
        assertEquals(View.GONE, pin.findViewById(R.id.pin_entry_4_view).getVisibility());
        pin(pin, R.id.pin_entry_5_view).setText("1234");
        assertFalse(pin.findViewById(R.id.button_request).isEnabled());
        pin(pin, R.id.pin_entry_5_view).setText("12345");
        pin.findViewById(R.id.button_request).performClick();
        // Dialled from slot 1 with the second SIM's own code prefix.
        assertDial("*121*0912345679*20*12345#", 1, dial());

        // A typed number.
        contacts.findViewById(R.id.layout_manual_number).performClick();
        Activity phone = StartApp.launch(next(contacts, SendCreditPhoneActivity.class));
        ((EditText) phone.findViewById(R.id.editTextPhone)).setText("0911112222");
        phone.findViewById(R.id.layout_sim2).performClick();
        phone.findViewById(R.id.button_next).performClick();
        Intent toAmount = next(phone, SendCreditAmountActivity.class);
        // The chosen SIM reaches the amount screen as EXTRA_SIM_SLOT; -1 is only the fallback if
        // the extra were missing.
        assertEquals(1, toAmount.getIntExtra(SendCreditAmountActivity.EXTRA_SIM_SLOT, -1));
        amount = StartApp.launch(toAmount);
        assertTrue(TestUtil.texts(amount.getWindow().getDecorView()).contains("0911112222"));
    }

    @Test
    public void onlyAPaidUserGetsTheLogAndTheSavedPin() throws Exception {
        setUp("zain", "zain_post", null, null);
        // A signed-in user who has not paid yet; the log and the saved PIN are later checked on
        // the server under this uid.
        String uid = signIn();
        home();
        ContactModel amna = new ContactModel();
        amna.setName("Amna");
        amna.setPhone("0912345678");

        // Not paid: no log, no saved PIN.
        Activity pin = StartApp.launch(SimPinEntryActivity.newIntent(App.getInstance(), 0, 50, amna));
        pin.findViewById(R.id.save_pin_checkbox).performClick();
        // For an unpaid user the checkbox does not stay ticked.
        assertFalse(((CheckBox) pin.findViewById(R.id.save_pin_checkbox)).isChecked());
        pin(pin, R.id.pin_entry_4_view).setText("1234");
        pin.findViewById(R.id.button_request).performClick();
        assertDial("*200*0912345678*50*1234#", 0, dial());

        makePaid(uid);
        // After payment the log is still empty, so the unpaid send above wrote none.
        assertTrue(logTypes(uid).isEmpty());
        pin = StartApp.launch(SimPinEntryActivity.newIntent(App.getInstance(), 0, 60, amna));
        assertEquals(View.VISIBLE, pin.findViewById(R.id.save_pin_layout).getVisibility());
        pin.findViewById(R.id.save_pin_checkbox).performClick();
        assertEquals(View.GONE, pin.findViewById(R.id.upgrade_warning_dialog).getVisibility());
        // Ticking stores the flag on the server under savePinSim1; it is awaited because the write
        // is asynchronous.
        TestUtil.waitFor(() -> server("user/" + uid + "/savePinSim1").getAsBoolean());
        pin(pin, R.id.pin_entry_4_view).setText("4321");
        pin.findViewById(R.id.button_request).performClick();
        assertDial("*200*0912345678*60*4321#", 0, dial());
        // The paid send writes exactly one log entry, of type balance_contact, and stores the PIN
        // under SIM 1's info.
        TestUtil.waitFor(() -> logTypes(uid).size() == 1);
        assertEquals("balance_contact", logTypes(uid).get(0));
        TestUtil.waitFor(() -> server("user/" + uid + "/sim1/info/simPinCode") != null);
        assertEquals("4321", server("user/" + uid + "/sim1/info/simPinCode").getAsString());

        // With an account the contact becomes a favourite.
        fragment(pin, SendCreditSuccessDialog.class).getView().findViewById(R.id.layout_fav).performClick();
        TestUtil.waitFor(() -> server("user/" + uid + "/favoriteContacts/0912345678") != null);
        assertEquals("Amna", server("user/" + uid + "/favoriteContacts/0912345678").getAsString());

        // The saved PIN is filled in next time.
        pin = StartApp.launch(SimPinEntryActivity.newIntent(App.getInstance(), 0, 70, amna));
        assertEquals("4321", pin(pin, R.id.pin_entry_4_view).getText().toString());
        // Pre-filling the PIN writes nothing to the log; the count stays at one.
        assertEquals(1, logTypes(uid).size());
    }

    @Test
    public void theUpgradeTurnsSavingThePinOnOnceAndASavedPinNeedsItsSim() throws Exception {
        setUp("zain", "zain_post", null, null);
        String uid = signIn();
        ContactModel amna = new ContactModel();
        amna.setPhone("0912345678");
        // Built through a controller rather than StartApp.launch, so the test can pause and resume
        // the same screen.
        ActivityController<SimPinEntryActivity> pin = Robolectric.buildActivity(SimPinEntryActivity.class,
                SimPinEntryActivity.newIntent(App.getInstance(), 0, 50, amna)).setup();
        CheckBox box = pin.get().findViewById(R.id.save_pin_checkbox);
        box.performClick();
        // The more button leads to the upgrade; the payment itself is then set directly on the
        // backend.
        pin.get().findViewById(R.id.more_button).performClick();

        // Paid on the upgrade screen: back on the PIN screen, saving the PIN is on.
        backend().setPaid(uid, true);
        // Pausing and resuming stands in for returning from the upgrade. On resume, the now-paid
        // user must find saving turned on both locally and on the server.
        pin.pause().resume();
        TestUtil.waitFor(() -> box.isChecked() && server("user/" + uid + "/savePinSim1").getAsBoolean());
        // TestUtil.settle lets outstanding work finish before the box is clicked again.
        TestUtil.settle();
        // Turned off, it stays off when the screen comes back.
        box.performClick();
        TestUtil.waitFor(() -> !server("user/" + uid + "/savePinSim1").getAsBoolean());
        // A second return must not turn saving back on, because the upgrade turns it on only once.
        pin.pause().resume();
        TestUtil.settle();
        assertFalse(box.isChecked());
        assertFalse(App.getUserModel().isSavePinSim1());

        // A paid user whose SIM 1 is gone still gets the PIN screen for slot 0.
        App.getUserModel().setSavePinSim1(true);
        App.getUserModel().setSim1(null);
        Activity noSim1 = StartApp.launch(SimPinEntryActivity.newIntent(App.getInstance(), 0, 50, amna));
        assertEquals("", pin(noSim1, R.id.pin_entry_4_view).getText().toString());
    }

    @Test
    public void onlySimsWithASendTemplateAreOfferedAndTheTemplateIsFilled() throws Exception {
        ContactModel amna = new ContactModel();
        amna.setName("Amna");
        // An international number, which the filled template below turns into local form.
        amna.setPhone("+249 91 234 5678");

        // SIM 2's package is unknown, so it has no template: its tab is hidden.
        setUp("zain", "zain_post", "mtn", "unknown");
        // Opened with -1 as the SIM argument, in contrast to 1 below, where SIM 2 is requested.
        Activity amount = StartApp.launch(SendCreditAmountActivity.newIntent(App.getInstance(), amna, -1));
        assertEquals(View.VISIBLE, amount.findViewById(R.id.layout_dual_sim).getVisibility());
        // SIM 2's tab becomes INVISIBLE rather than GONE, which keeps its space in the dual-SIM
        // layout.
        TestUtil.waitFor(() -> amount.findViewById(R.id.layout_sim2).getVisibility() == View.INVISIBLE);
        assertEquals(View.VISIBLE, amount.findViewById(R.id.layout_sim1).getVisibility());
        assertFalse(amount.isFinishing());
        // SIM 2 was asked for: once its lack shows, SIM 1 is sent from.
        Activity fromSim2 = StartApp.launch(SendCreditAmountActivity.newIntent(App.getInstance(), amna, 1));
        // White text on SIM 1's tab is the sign that the screen fell back to SIM 1.
        TestUtil.waitFor(() -> ((TextView) fromSim2.findViewById(R.id.text_sim1)).getCurrentTextColor() == Color.WHITE);
        ((EditText) fromSim2.findViewById(R.id.editTextAmount)).setText("5");
        fromSim2.findViewById(R.id.button_send).performClick();
        // The fallback reaches the PIN screen as slot 0.
        assertEquals(0, next(fromSim2, SimPinEntryActivity.class).getIntExtra(SimPinEntryActivity.EXTRA_SIM_SLOT, -1));
        // So it is when SIM 2 is the default, on the screen that corrects a number.
        PreferencesHelper.setDefaultSimSlot(1);
        Activity correct = StartApp.launch(SendCreditNumberErrorActivity.newIntent(App.getInstance(), amna));
        // Despite that default, the correction screen hides SIM 2 and selects slot 0.
        TestUtil.waitFor(() -> correct.findViewById(R.id.layout_sim2).getVisibility() != View.VISIBLE
                && selectedSlot(correct) == 0);
        PreferencesHelper.setDefaultSimSlot(0);

        // The template's sender, receiver (in local form), amount and PIN.
        home();
        // A template with four placeholders. In the filled code below, {sender} is SIM 1's number
        // and the receiver +249 91 234 5678 becomes 0912345678.
        App.getSim1SubscriptionModel().setSendCreditTemplate("*1*{sender}*{receiver}*{amount}*{pin}#");
        assertTrue(SimHelper.transferBalance(amount, 0, amna.getPhone(), 5, "0000"));
        assertDial("*1*0911111111*0912345678*5*0000#", 0, dial());
        // Slot 1 has no template, so the call returns false with the toast and nothing is dialled.
        assertFalse(SimHelper.transferBalance(amount, 1, amna.getPhone(), 5, "0000"));
        assertEquals(amount.getString(R.string.subscription_have_no_send_credit_template), ShadowToast.getTextOfLatestToast());
        assertNull(dial());

        // No SIM has one, with or without a second SIM the user has not added: every screen of the
        // send closes.
        setUp("zain", "unknown", null, null);
        for (String second : new String[]{null, "MTN"}) {
            // The second pass adds a second SIM the user never registered; the outcome must stay
            // the same.
            TestUtil.insertSims("Zain SDN", "8924901", second, second == null ? null : "8924902");
            for (Intent intent : new Intent[]{SendCreditAmountActivity.newIntent(App.getInstance(), amna, -1),
                    SendCreditNumberErrorActivity.newIntent(App.getInstance(), amna), new Intent(App.getInstance(), SendCreditPhoneActivity.class)}) {
                // Reset so that each screen's own toast is checked, not one left over from the
                // screen before.
                ShadowToast.reset();
                Activity screen = StartApp.launch(intent);
                TestUtil.waitFor(screen::isFinishing);
                assertEquals(screen.getString(R.string.subscription_have_no_send_credit_template), ShadowToast.getTextOfLatestToast());
            }
        }
    }

    /**
     * Launches the home screen and waits until SIM 1's subscription model has loaded; callers rely
     * on that model afterwards.
     */
    static Activity home() throws Exception {
        Activity main = StartApp.launch(new Intent(App.getInstance(), MainActivity.class));
        TestUtil.waitFor(() -> App.getSim1SubscriptionModel() != null);
        return main;
    }

    /**
     * The SIM a screen of the send would send from.
     */
    private static int selectedSlot(Activity screen) {
        try {
            // Reads the activity's private selectedSimSlot through AddCreditTest.field. A
            // reflection failure becomes an assertion failure.
            return AddCreditTest.field(screen, "selectedSimSlot");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reaches the EditText inside a PinEntryView, so tests can type and read the PIN.
     */
    static EditText pin(Activity screen, int id) {
        return ((PinEntryView) screen.findViewById(id)).editText;
    }

    @Test
    public void aContactRowWithoutPhotoDropsThePhotoOfTheContactItShowedBefore() {
        ImageView photo = new ImageView(App.getInstance());
        // A 48 by 48 layout gives the view a non-zero size before the image is loaded into it.
        photo.layout(0, 0, 48, 48);
        BindingAdapterMethods.loadImageContact(photo, "android.resource://" + photo.getContext().getPackageName() + "/" + R.drawable.contacts_icon, "Amna Ali");
        TestUtil.waitFor(() -> photo.getDrawable() != null);
        // A null photo for the next contact must clear the earlier drawable and show a background
        // instead, as a recycled row would.
        BindingAdapterMethods.loadImageContact(photo, null, "Badr");
        TestUtil.waitFor(() -> photo.getBackground() != null);
        assertNull(photo.getDrawable());
    }

    /**
     * The phone's contacts: name and number pairs.
     */
    static void contacts(String... namesAndNumbers) {
        // Subclasses PhoneData but answers every query itself, serving the pairs by index. Row i
        // gets contact id String.valueOf(i), and a phone query passes that id as args[0]. For id 1
        // the number is namesAndNumbers[1 * 2 + 1], the second pair's number.
        ContentProvider provider = new PhoneData() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
                // Phone-number queries get a single row for the contact id in args[0]; any other
                // URI gets the list of names.
                if (uri.equals(Phone.CONTENT_URI)) {
                    MatrixCursor phones = new MatrixCursor(new String[]{Phone.NUMBER});
                    phones.addRow(new Object[]{namesAndNumbers[Integer.parseInt(args[0]) * 2 + 1]});
                    return phones;
                }
                MatrixCursor names = new MatrixCursor(new String[]{ContactsContract.Data.CONTACT_ID, Phone.HAS_PHONE_NUMBER,
                        StructuredName.GIVEN_NAME, StructuredName.MIDDLE_NAME, StructuredName.FAMILY_NAME,
                        StructuredName.DISPLAY_NAME, ContactsContract.Data.PHOTO_THUMBNAIL_URI});
                // One row per pair, with HAS_PHONE_NUMBER set to "1" and only the display name
                // filled; the other name parts and the photo stay null.
                for (int i = 0; i < namesAndNumbers.length / 2; i++) {
                    names.addRow(new Object[]{String.valueOf(i), "1", null, null, null, namesAndNumbers[i * 2], null});
                }
                return names;
            }
        };
        // Registered with the shadow resolver under the contacts authority, so the app's contact
        // queries reach this provider.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, provider);
    }
}
