// Stand-in for Sinch's flash-call verification (phone verification SDK, not served).
//
// What a flash call verifies: the service rings the given number and the SDK sees the call arrive,
// which proves that the number rings on this device, i.e. that it is one of this device's own
// lines. No call can be placed here, so the stand-in does that local part for real instead: it
// compares the number with the device's own line numbers from telephony
// (TelephonyManager.getLine1Number() and, per active subscription, SubscriptionManager's number).
// Numbers are compared on their last 9 digits (a Sudanese national number), after dropping a
// leading 00249, +249 (or 249 on a 12-digit number) or 0. A match means verified; no match, or numbers that can't be read (no
// permission), means the verification failed. An empty number is invalid input.
package com.sinch.verification;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public final class SinchVerification {
    private SinchVerification() {
    }

    public static ConfigBuilder config() {
        return new ConfigBuilder();
    }

    public static Verification createFlashCallVerification(Config config, String phoneNumber, VerificationListener listener) {
        return new FlashCallVerification(config.context, phoneNumber, listener);
    }

    private static final class FlashCallVerification implements Verification {
        private final Context context;
        private final String phoneNumber;
        private final VerificationListener listener;

        FlashCallVerification(Context context, String phoneNumber, VerificationListener listener) {
            this.context = context;
            this.phoneNumber = phoneNumber;
            this.listener = listener;
        }

        /**
         * Answers the listener on the main thread.
         */
        @Override
        public void initiate() {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (TextUtils.isEmpty(phoneNumber) || nationalNumber(phoneNumber).isEmpty()) {
                    listener.onInitiationFailed(new InvalidInputException("Phone number is empty"));
                    return;
                }
                // Initiated and verified come back to back here; the real SDK verifies later, when
                // the call arrives.
                listener.onInitiated(new InitiationResult());
                String trailing = trailingDigits(phoneNumber);
                for (String line : deviceLineNumbers()) {
                    if (trailing.equals(trailingDigits(line))) {
                        listener.onVerified();
                        return;
                    }
                }
                listener.onVerificationFailed(new Exception(phoneNumber + " is not a line of this device"));
            });
        }

        /**
         * The device's own numbers that telephony tells; none of those it won't tell without
         * permission.
         */
        private List<String> deviceLineNumbers() {
            List<String> numbers = new ArrayList<>();
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null && !TextUtils.isEmpty(telephonyManager.getLine1Number())) {
                    numbers.add(telephonyManager.getLine1Number());
                }
            } catch (SecurityException e) {
                // no permission to read this line's number
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    List<SubscriptionInfo> subscriptions = subscriptionManager == null ? null : subscriptionManager.getActiveSubscriptionInfoList();
                    if (subscriptions != null) {
                        for (SubscriptionInfo info : subscriptions) {
                            if (!TextUtils.isEmpty(info.getNumber())) {
                                numbers.add(info.getNumber());
                            }
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                String number = subscriptionManager.getPhoneNumber(info.getSubscriptionId());
                                if (!TextUtils.isEmpty(number)) {
                                    numbers.add(number);
                                }
                            }
                        }
                    }
                } catch (SecurityException e) {
                    // no permission to read the subscriptions' numbers
                }
            }
            return numbers;
        }
    }

    /**
     * The last 9 digits of the national number, or all of them when it is shorter.
     */
    static String trailingDigits(String number) {
        String national = nationalNumber(number);
        return national.length() > 9 ? national.substring(national.length() - 9) : national;
    }

    /**
     * The digits after the international or trunk prefix: +249 91 234 5678, 00249912345678,
     * 249912345678 and 0912345678 all give 912345678.
     */
    static String nationalNumber(String number) {
        String digits = number.replaceAll("[^0-9]", "");
        if (digits.startsWith("00249")) {
            return digits.substring(5);
        }
        if (digits.startsWith("249") && (number.trim().startsWith("+") || digits.length() == 12)) {
            return digits.substring(3);
        }
        if (digits.startsWith("0")) {
            return digits.substring(1);
        }
        return digits;
    }
}
