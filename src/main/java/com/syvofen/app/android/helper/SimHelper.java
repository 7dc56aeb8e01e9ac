/*
 * Dials operator codes on a chosen SIM slot using the per-slot subscription models held by App.
 * checkBalance dials the slot's balance inquiry code. transferBalance fills the slot's send-credit
 * template with sender, receiver, amount and pin, then dials it and reports whether a call was
 * made. On API 21 and up dialing goes through MiscUtil.call with the slot index.
 */
package com.syvofen.app.android.helper;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.model.SubscriptionModel;
import com.syvofen.app.android.util.MiscUtil;

public class SimHelper {

    /**
     * Slot 0 reads the SIM 1 model and any other value reads the SIM 2 model; nothing happens when
     * that model is null or its balance inquiry code is empty.
     */
    public static void checkBalance(Context context, int simSlot) {
        if (simSlot == 0) {
            if (App.getSim1SubscriptionModel() != null) {
                if (!TextUtils.isEmpty(App.getSim1SubscriptionModel().getBalanceInquiryCode())) {
                    // Only this branch passes the slot index (0 here) to MiscUtil.call; the
                    // ACTION_CALL intent used below API 21 carries no slot selection.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        MiscUtil.call(context, App.getSim1SubscriptionModel().getBalanceInquiryCode(), 0);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse(MiscUtil.getDialIntent(App.getSim1SubscriptionModel().getBalanceInquiryCode())));
                        // Without CALL_PHONE the intent is built but never started, and no
                        // permission request is made.
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        } else {
            // Same steps as the slot 0 branch, but with the SIM 2 model and slot index 1.
            if (App.getSim2SubscriptionModel() != null) {
                if (!TextUtils.isEmpty(App.getSim2SubscriptionModel().getBalanceInquiryCode())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        MiscUtil.call(context, App.getSim2SubscriptionModel().getBalanceInquiryCode(), 1);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_CALL,
                                Uri.parse(MiscUtil.getDialIntent(App.getSim2SubscriptionModel().getBalanceInquiryCode())));
                        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when a non-empty template was found and passed to MiscUtil.call; otherwise
     * a toast is shown and false is returned. Only slots 0 and 1 that App.isSimAndDataReady
     * accepts can yield a template.
     */
    public static boolean transferBalance(Context context, int simSlot,
                                              String receiver, int amount, String pin) {

        // The defaults make an unready or unknown slot leave the template null, which leads to the
        // toast branch.
        String sender = "";
        String sendCreditTemplate = null;
        if (simSlot == 0 && App.isSimAndDataReady(0)) {
            sender = App.getUserModel().getSim1().getInfo().getSimNumber();
            SubscriptionModel model = App.getSim1SubscriptionModel();
            if (model != null) sendCreditTemplate = model.getSendCreditTemplate();
        } else if (simSlot == 1 && App.isSimAndDataReady(1) && App.getSim2SubscriptionModel() != null) {
            sender = App.getUserModel().getSim2().getInfo().getSimNumber();
            SubscriptionModel model = App.getSim2SubscriptionModel();
            if (model != null) sendCreditTemplate = model.getSendCreditTemplate();
        }

        boolean isCallPlaced = false;

        if (!TextUtils.isEmpty(sendCreditTemplate)) {
            // String.replace swaps every occurrence of each placeholder. For example, with the
            // template "*{receiver}*{amount}*{pin}#", amount 50 and pin "1234", the result is "*"
            // + the formatted receiver + "*50*1234#".
            sendCreditTemplate = sendCreditTemplate
                    .replace("{sender}", sender)
                    .replace("{receiver}", MiscUtil.getFormattedMobileNumber(receiver))
                    .replace("{amount}", String.valueOf(amount))
                    .replace("{pin}", pin);

            // The filled template is dialed on the same slot whose model supplied it.
            MiscUtil.call(context, sendCreditTemplate, simSlot);
            isCallPlaced = true;
        } else {
            Toast.makeText(context, R.string.subscription_have_no_send_credit_template, Toast.LENGTH_SHORT).show();
        }

        return isCallPlaced;
    }

}
