/*
 * Shows the device's contacts in a searchable list and passes a tapped contact on to the
 * credit-sending flow. onCreate first reuses the list cached on App. If that cache is empty, it
 * reads the contacts provider on a background thread, asking for READ_CONTACTS first when needed,
 * and onRequestPermissionsResult resumes the load once it is granted. Loaded contacts go into
 * contactList, are cached back on App and are pushed to the adapter on the UI thread.
 * searchContacts filters that same list by name as the query text changes, and EventBus network
 * events refresh the offline banner between onCreate and onDestroy.
 */
package com.syvofen.app.android.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.syvofen.app.android.App;
import com.syvofen.app.android.BR;
import com.syvofen.app.android.R;
import com.syvofen.app.android.adapter.BindingBaseAdapter;
import com.syvofen.app.android.databinding.ActivityContactsBinding;
import com.syvofen.app.android.event.NetworkStatusEvent;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.model.ContactModel;
import com.syvofen.app.android.model.SimInfoModel;
import com.syvofen.app.android.util.MiscUtil;
import com.syvofen.app.android.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ContactsActivity extends AppCompatActivity {
    /**
     * Request code checked in onRequestPermissionsResult, so only the reply to the contacts
     * permission request starts a load.
     */
    public static final int REQUEST_CODE_READ_CONTACTS = 423;
    DialogHelper dialogHelper;
    ActivityContactsBinding binding;
    private BindingBaseAdapter<ContactModel> contactAdapter;
    /**
     * Full, unfiltered list that every search is built from; it is replaced by App's cached list
     * when that list is non-empty.
     */
    private List<ContactModel> contactList = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_contacts);
        // Paired with the unregister in onDestroy; network events are delivered to
        // onNetworkStatusUpdate on the main thread.
        EventBus.getDefault().register(this);
        refreshAppOfflineState();
        binding.layoutHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        dialogHelper = new DialogHelper(this);
        // The adapter must exist before the cache branch or loadContacts runs, because both push
        // lists into contactAdapter.
        setUpRecyclerAdapter();
        List<ContactModel> contactListTmp = App.getInstance().getContactList();
        // A non-empty cache skips both the permission check and the provider query; an empty cache
        // falls through to loading.
        if (contactListTmp.size() > 0) {
            contactList = contactListTmp;
            contactAdapter.update(contactList);
        } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                == PackageManager.PERMISSION_GRANTED) {
            loadContacts();

        } else {
            // Loading continues in onRequestPermissionsResult; if the user denies, the list stays
            // empty.
            ActivityCompat.requestPermissions(
                    this, new String[]{Manifest.permission.READ_CONTACTS}, REQUEST_CODE_READ_CONTACTS);

        }

        binding.editQuery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, so each keystroke rebuilds the filtered list from
                // contactList.
                searchContacts(s.toString());
            }
        });
        binding.editQuery.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed, after hiding the keyboard; any other action
                // returns false so default handling still runs.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    MiscUtil.hideKeyboard(ContactsActivity.this);
                    handled = true;
                }
                return handled;
            }
        });
        binding.layoutManualNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lets the user type a number instead of picking a contact.
                Intent intent = new Intent(ContactsActivity.this, SendCreditPhoneActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering events to the destroyed activity.
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CODE_READ_CONTACTS) {
            // an empty result means the request was cancelled
            boolean granted = grantResults.length > 0;
            // Every entry must be granted: [GRANTED] gives true, while [GRANTED, DENIED] turns
            // granted false and no load happens.
            for (int grantResult : grantResults) {
                granted = granted && grantResult == PackageManager.PERMISSION_GRANTED;
            }
            if (granted) {
                loadContacts();

            }
        }
    }

    private void loadContacts() {
        // This non-cancelable progress dialog stays up until one of the runOnUiThread branches
        // below dismisses it.
        dialogHelper.show("", getString(R.string.loading_contacts), false);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Selects structured-name rows of contacts that have a phone number, sorted by
                // family name; the MIME type is bound through the ? parameter.
                String commonNameWhere = ContactsContract.Data.MIMETYPE + " = ? AND "
                        + ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER;
                String[] commonNameParams = new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE};
                Cursor mainCursor = getContentResolver().query(ContactsContract.Data.CONTENT_URI, null, commonNameWhere, commonNameParams, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME);
                if (mainCursor != null && mainCursor.getCount() > 0) {
                    while (mainCursor.moveToNext()) {
                        // HAS_PHONE_NUMBER is read as a string and parsed; only values above 0 go
                        // on to build a contact.
                        if (Integer.parseInt(mainCursor.getString(mainCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.HAS_PHONE_NUMBER))) > 0) {

                            String id = mainCursor.getString(mainCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                            mainCursor.getString(mainCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
                            mainCursor.getString(mainCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME));
                            mainCursor.getString(mainCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
                            String commonName = mainCursor.getString(mainCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME));
                            // The thumbnail URI is stored on the model as read, including null
                            // when the contact has no photo.
                            String image = mainCursor.getString(mainCursor.getColumnIndex(ContactsContract.Data.PHOTO_THUMBNAIL_URI));

                            ContactModel aContact = new ContactModel();
                            aContact.setName(commonName);
                            aContact.setImage(image);
                            // first phone number of the contact
                            String phoneWhereName = ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?";
                            String[] phoneWhereParams = new String[]{id};
                            // Queries the phone rows for this contact id; only the first row is
                            // used, and with no row setPhone is never called.
                            Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, phoneWhereName, phoneWhereParams, null);
                            if (phoneCursor.moveToNext()) {
                                String phone = phoneCursor.getString(phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                aContact.setPhone(phone);
                            }
                            phoneCursor.close();

                            contactList.add(aContact);
                        }
                    }
                    // Caching on App lets later openings of this screen skip the provider query.
                    App.getInstance().setContactList(contactList);
                    mainCursor.close();
                    // The adapter and dialog are touched only on the UI thread, so the results are
                    // handed back through runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            contactAdapter.update(contactList);
                            dialogHelper.dismiss();
                        }
                    });
                } else {
                    // With no rows or a null cursor, the list stays empty but the dialog is still
                    // dismissed so the screen is not blocked.
                    if (mainCursor != null) mainCursor.close();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialogHelper.dismiss();
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * Click handler bound from the layout; clearing the text and resetting the search restores the
     * full list.
     */
    public void onclickClear(View view) {
        binding.editQuery.setText("");
        searchContacts("");
    }

    private void searchContacts(String query) {
        // A null or empty query shows the full list. Otherwise the match is a case-insensitive
        // substring of the name, so "al" matches both "Alice" and "Khalid"; contacts with a null
        // name never match.
        if (TextUtils.isEmpty(query)) contactAdapter.update(contactList);
        else {
            query = query.toLowerCase();
            final int n = contactList.size();
            List<ContactModel> filteredContacts = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                if (contactList.get(i).getName() != null && contactList.get(i).getName().toLowerCase().contains(query)) {
                    filteredContacts.add(contactList.get(i));
                }
            }
            contactAdapter.update(filteredContacts);
        }

    }

    private void setUpRecyclerAdapter() {
        // Each row inflates layout_contact and binds its ContactModel to the contact variable.
        contactAdapter = new BindingBaseAdapter<ContactModel>(R.layout.layout_contact, BR.contact);
        binding.recyclerViewContacts.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        binding.recyclerViewContacts.setAdapter(contactAdapter);
        contactAdapter.setOnItemClickListener((model, position) -> {
            // Strips dashes, spaces and parentheses, so "(091) 234-5678" becomes "0912345678". The
            // cleaned number is written back to the model that is passed on.
            model.setPhone(model.getPhone().trim().replace("-", "").replace(" ", "").replace("(", "").replace(")", ""));
            // A number that passes either check goes to the amount screen with no SIM slot chosen;
            // any other number opens the number-error screen for that contact.
            if (MiscUtil.isValidNumber(model.getPhone()) || MiscUtil.isInternationalSudaniNumber(model.getPhone())) {
                startActivity(SendCreditAmountActivity.newIntent(this, model, SimInfoModel.SIM_SLOT_NONE));
            } else
                startActivity(SendCreditNumberErrorActivity.newIntent(this, model));

        });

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
