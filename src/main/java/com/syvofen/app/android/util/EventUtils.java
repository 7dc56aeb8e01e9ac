/*
 * Reports app analytics events to Crashlytics Answers, chosen by integer code. Callers pass one of
 * the constants below to one of two log overloads. The one-argument form sends login, sign-up and
 * custom events, and adds the user type from FirebaseHelper to main-screen clicks. The
 * two-argument form sends custom events tagged with a SIM number. Each code is matched by at most
 * one overload, so a code sent to the other overload, or an unknown code, logs nothing.
 */
package com.syvofen.app.android.util;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.LoginEvent;
import com.crashlytics.android.answers.SignUpEvent;
import com.syvofen.app.android.firebase.FirebaseHelper;

public class EventUtils {

    /**
     * Codes are grouped by tens: 1 for login, 21 to 25 for registration steps and 31 to 41 for
     * main-screen actions. They must stay distinct because they serve as switch case labels.
     */
    public static final int EVENT_LOGIN = 1;
    public static final int EVENT_REGISTERATION_REQUEST_PERMISSION = 21;
    public static final int EVENT_REGISTERATION_PERMISSION_DENIED = 22;
    public static final int EVENT_REGISTERATION_ENTER_NUMBER = 23;
    public static final int EVENT_REGISTERATION_SUBSCRIOTION = 24;
    public static final int EVENT_REGISTERATION_SIGNUP = 25;

    public static final int EVENT_MAIN_MESSENGER_CLICK = 31;
    public static final int EVENT_MAIN_SETTING_CLICK = 32;
    public static final int EVENT_MAIN_SUBSCRIPTION_ALL_SELECT = 33;
    public static final int EVENT_MAIN_SUBSCRIPTION_ITEM_SELECT = 34;
    public static final int EVENT_MAIN_FAVOURITE_SERVICE_ALL_SELECT = 35;
    public static final int EVENT_MAIN_FAVOURITE_SERVICE_ITEM_SELECT = 36;
    public static final int EVENT_MAIN_FAVOURITE_CONTACT_SELECT = 37;
    public static final int EVENT_MAIN_TAB_TANSFER_BALANCE = 38;
    public static final int EVENT_MAIN_TAB_LOG = 39;
    public static final int EVENT_MAIN_TAB_CHECK_BALANCE = 40;
    public static final int EVENT_MAIN_TAB_ADD_BALANCE = 41;

    /**
     * Sends the event for a code that needs no extra data. Codes 23, 34, 36, 37 and 38 to 41 match
     * no case here, so nothing is sent for them.
     */
    public static void log(int event) {

        switch (event) {
            case EVENT_LOGIN:
                Answers.getInstance().logLogin(new LoginEvent());
                break;
            case EVENT_REGISTERATION_REQUEST_PERMISSION:
                Answers.getInstance().logCustom(new CustomEvent("Register Request Permission"));
                break;
            case EVENT_REGISTERATION_PERMISSION_DENIED:
                Answers.getInstance().logCustom(new CustomEvent("Register Permission Denied"));
                break;
            case EVENT_REGISTERATION_SUBSCRIOTION:
                Answers.getInstance().logCustom(new CustomEvent("Register Subscriptions List"));
                break;
            case EVENT_REGISTERATION_SIGNUP:
                Answers.getInstance().logSignUp(new SignUpEvent());
                break;
            // Main-screen clicks read the user type at call time, so each event carries whatever
            // FirebaseHelper returns at that moment.
            case EVENT_MAIN_MESSENGER_CLICK:
                Answers.getInstance().logCustom(new CustomEvent("Main Feedback Click")
                .putCustomAttribute("userType", FirebaseHelper.getUserType()));
                break;
            case EVENT_MAIN_SETTING_CLICK:
                Answers.getInstance().logCustom(new CustomEvent("Main Settings Click")
                        .putCustomAttribute("userType", FirebaseHelper.getUserType()));
                break;
            case EVENT_MAIN_SUBSCRIPTION_ALL_SELECT:
                Answers.getInstance().logCustom(new CustomEvent("Main All Subscription Click")
                        .putCustomAttribute("userType", FirebaseHelper.getUserType()));
                break;
            case EVENT_MAIN_FAVOURITE_SERVICE_ALL_SELECT:
                Answers.getInstance().logCustom(new CustomEvent("Main All Service Click")
                        .putCustomAttribute("userType", FirebaseHelper.getUserType()));
                break;


        }
    }

    /**
     * Sends the events that carry a SIM number. Only codes 23, 34 and 36 are matched, and any
     * other code sends nothing.
     */
    public static void log(int event, int simNumber) {
        switch (event) {
            case EVENT_REGISTERATION_ENTER_NUMBER:
                // The attribute is simNumber plus one, so a simNumber of 0 is stored as sim 1 and
                // a simNumber of 1 as sim 2.
                Answers.getInstance().logCustom(new CustomEvent("Register Number")
                        .putCustomAttribute("sim", simNumber + 1));
                break;
            case EVENT_MAIN_SUBSCRIPTION_ITEM_SELECT:
                Answers.getInstance().logCustom(new CustomEvent("Main Subscription Item Selected")
                        .putCustomAttribute("sim", simNumber + 1));
                break;
            case EVENT_MAIN_FAVOURITE_SERVICE_ITEM_SELECT:
                Answers.getInstance().logCustom(new CustomEvent("Main Service Item Selected")
                        .putCustomAttribute("sim", simNumber + 1));
                break;
        }
    }
}
