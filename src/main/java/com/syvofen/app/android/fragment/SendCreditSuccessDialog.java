/*
 * Shows the result after credit has been sent: the contact's name and picture with a favourite
 * toggle, an SMS invite action, and a home button. newInstance stores the contact as JSON, and
 * onCreateView rebuilds it, wires the clicks and calls initUi. initUi runs again after each
 * favourite toggle to redraw the star state from the App user model, which FirebaseHelper then
 * saves. A root touch listener and a delayed call in onResume both hide the keyboard when the host
 * is SimPinEntryActivity.
 */
package com.syvofen.app.android.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.InviteEvent;
import com.google.gson.Gson;
import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.activity.MainActivity;
import com.syvofen.app.android.activity.SimPinEntryActivity;
import com.syvofen.app.android.databinding.SendCreditDialogLayoutBinding;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.helper.DialogHelper;
import com.syvofen.app.android.model.ContactModel;

public class SendCreditSuccessDialog extends DialogFragment implements View.OnClickListener, View.OnTouchListener {

    public static final String CONTACT_MODEL = "contact_model";

    DialogHelper helper;
    ContactModel contact;

    SendCreditDialogLayoutBinding binding;


    public static SendCreditSuccessDialog newInstance(ContactModel selectedContact) {
        Bundle extras = new Bundle();

        String arg = new Gson().toJson(selectedContact);
        extras.putString(CONTACT_MODEL, arg);

        SendCreditSuccessDialog dialog = new SendCreditSuccessDialog();
        dialog.setArguments(extras);
        return dialog;
    }

    private void initUi() {
        // A null or empty name is treated as an unknown number. A fixed message replaces the name,
        // and the image and favourite button are hidden, so no toggle is offered.
        if (TextUtils.isEmpty(contact.getName())) {
            binding.textContactName.setText("الرقم الذي أرسلت الرصيد إليه ربما لا يعرف\n" +
                    "عن التطبيق شيئاً!");
            binding.imageContact.setVisibility(View.GONE);
            binding.layoutFav.setVisibility(View.GONE);
        } else {
            binding.textContactName.setText(contact.getName());
            // If the image fails to load, Glide shows contacts_icon instead.
            Glide.with(getActivity()).load(contact.getImage()).error(R.drawable.contacts_icon).into(binding.imageContact);
            // Favourite status is looked up by phone number rather than by contact object.
            if (App.getUserModel().isNumberFavorite(contact.getPhone())) {
                showUserFavorite();
            } else {
                showUserNotFavorite();
            }
        }

    }

    private void showUserFavorite() {
        // Filled star with its own border and text colour. showUserNotFavorite sets the matching
        // white outline style, and initUi picks between the two.
        binding.layoutFav.setBackgroundResource(R.drawable.transparent_background_with_fav_border);
        binding.imageFav.setImageResource(R.drawable.ic_star_fill_black_24dp);
        binding.textFav.setText("مضاف للجهات المفضلة");
        binding.textFav.setTextColor(Color.parseColor("#d7d694"));

    }

    private void showUserNotFavorite() {
        binding.layoutFav.setBackgroundResource(R.drawable.transparent_background_with_white_border);
        binding.imageFav.setImageResource(R.drawable.ic_star_border_white_24dp);
        binding.textFav.setText("اضف للجهات المفضلة");
        binding.textFav.setTextColor(Color.parseColor("#ffffff"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_fav:
                // Favourites are kept only for a signed-in account. Without one, the activity is
                // cast straight to SimPinEntryActivity for the Facebook login, so this path expects
                // to be hosted there.
                if (FirebaseHelper.getAccountModel() != null) {
                    // The model is toggled before initUi so the redraw reads the new state. Only
                    // after that is the user model saved.
                    App.getUserModel().toggleFavoriteContact(contact);
                    initUi();
                    FirebaseHelper.saveUserModel(null);
                } else {
                    ((SimPinEntryActivity) getActivity()).setUpFaceLoginDialog();
                }
                break;
            case R.id.layout_share:
                try {
                    // The package name is appended to the store address, so the invite link always
                    // points to the installed app's own listing.
                    String appPromo = "\nأنا حولت ليك الرصيد عن طريق ميدان. تطبيق مبالغة بيسهل " +
                            "تحويل و شحن الرصيد و الإنترنت. نزلو من هنا \n\nhttps://play.google.com/store/apps/details" +
                            "?id=" + getActivity().getPackageName();
                    // An ACTION_VIEW intent with an sms: URI opens a messaging app addressed to
                    // the contact's phone, and the sms_body extra pre-fills the text.
                    Intent msg = new Intent(Intent.ACTION_VIEW);
                    msg.setData(Uri.parse("sms:" + contact.getPhone()));
                    msg.putExtra("sms_body", appPromo);
                    // The invite is logged before startActivity, so it is counted even when no app
                    // handles the intent and startActivity throws.
                    Answers.getInstance().logInvite(new InviteEvent());
                    startActivity(msg);
                } catch (Exception e) {
                    // Any failure, such as no messaging app, is only logged at debug level and the
                    // dialog stays open.
                    Log.d(TAG, "onClick: " + e.getMessage());
                }
                break;
            case R.id.image_home:
                MainActivity.clearAndStartNew(getActivity());
                break;
        }
    }

    private String TAG = SendCreditSuccessDialog.class.getSimpleName();

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same argument round trip as newInstance: the JSON string is read back and parsed into a
        // fresh ContactModel before initUi uses it.
        binding = DataBindingUtil.inflate(inflater, R.layout.send_credit_dialog_layout, container, false);
        String contactString = getArguments().getString(CONTACT_MODEL);
        contact = new Gson().fromJson(contactString, ContactModel.class);
        helper = new DialogHelper(getActivity());
        binding.layoutFav.setOnClickListener(this);
        binding.layoutShare.setOnClickListener(this);
        binding.imageHome.setOnClickListener(this);
        initUi();
        // Touches that no child view consumes reach this listener, which hides the keyboard.
        binding.getRoot().setOnTouchListener(this);
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof SimPinEntryActivity) {
            // The hide is posted with a 200 ms delay, and the null check skips it if the fragment
            // was detached before the delay ends.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        ((SimPinEntryActivity) getActivity()).hideKeyboard();
                    }
                }
            }, 200);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getActivity() instanceof SimPinEntryActivity) {
            ((SimPinEntryActivity) getActivity()).hideKeyboard();
        }

        // Returning true consumes every touch that reaches the root, so it is not passed on to
        // views behind this one.
        return true;
    }
}
