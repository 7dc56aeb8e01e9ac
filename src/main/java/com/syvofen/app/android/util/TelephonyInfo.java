package com.syvofen.app.android.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Whether the SIM in each slot is ready. The state is read on each call, so a SIM that is taken out
 * or put in is seen at once; nothing is kept between instances.
 */
public class TelephonyInfo {
    private final TelephonyManager telephonyManager;

    private TelephonyInfo(Context context) {
        // The application context is used so that the manager does not keep an activity alive.
        telephonyManager = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static TelephonyInfo getInstance(Context context) {
        return new TelephonyInfo(context);
    }

    public boolean isSIM1Ready() {
        return isSimReady(0);
    }

    public boolean isSIM2Ready() {
        return isSimReady(1);
    }

    /**
     * From API 26 the state is asked per slot. Before that slot 0 is the default SIM, and other
     * slots go through the vendors' "Gemini" method found by reflection.
     */
    private boolean isSimReady(int slot) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // getSimState(int) per slot exists only from API 26.
            return telephonyManager.getSimState(slot) == TelephonyManager.SIM_STATE_READY;
        }
        if (slot == 0) {
            return telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        }
        try {
            // Any failure gives false, including a missing method, a null result or a result that
            // is not a number. On such devices SIM 2 counts as not ready.
            Method method = telephonyManager.getClass().getMethod("getSimStateGemini", int.class);
            // The result goes through toString, so both an Integer and a String result can be
            // parsed.
            return Integer.parseInt(method.invoke(telephonyManager, slot).toString()) == TelephonyManager.SIM_STATE_READY;
        } catch (Exception e) {
            return false;
        }
    }
}
