/*
 * Reads each SIM slot's serial (ICCID) and carrier name, and turns the carrier name into an
 * operator key. Above API 21 it first asks SubscriptionManager for the active subscriptions. When
 * that fails or gives nothing, it reflects over the runtime TelephonyManager class for a method
 * whose name contains a target word and calls it with the slot index. The constructor caches both
 * serials once, and only when READ_PHONE_STATE is granted. TelephonyInfo supplies per-slot
 * readiness throughout, so it must have been set by the constructor before other methods run.
 */
package com.syvofen.app.android.helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresPermission;
import android.support.v4.app.ActivityCompat;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.syvofen.app.android.App;
import com.syvofen.app.android.activity.RegisterActivity;
import com.syvofen.app.android.model.OperatorConstant;
import com.syvofen.app.android.util.TelephonyInfo;

import java.lang.reflect.Method;
import java.util.List;

public class TelephonyHelper {
    private String TAG = TelephonyHelper.class.getSimpleName();
    private Context context;

    /**
     * Filled only for slots that TelephonyInfo reports ready at construction; otherwise null.
     */
    String sim1Serial;
    String sim2Serial;

    /**
     * Stays null when READ_PHONE_STATE was not granted at construction.
     */
    private TelephonyInfo telephonyInfo;

    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public TelephonyHelper(Context context) {
        this.context = context;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Returning here leaves telephonyInfo and both serials null.
            return;
        }

        telephonyInfo = TelephonyInfo.getInstance(context);

        if (telephonyInfo.isSIM1Ready()) sim1Serial = getSimSerialBySlot(0);
        if (telephonyInfo.isSIM2Ready()) sim2Serial = getSimSerialBySlot(1);
    }

    /**
     * Calls a public no-argument method by name and returns its toString(); any exception,
     * including a missing method, yields null.
     */
    private String getOpByReflection(TelephonyManager telephony, String predictedMethodName) {

        String result = null;

        try {

            Method method;
            // Resolving the runtime class name rather than TelephonyManager itself lets methods
            // declared on a device's subclass be found.
            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());
            method = telephonyClass.getMethod(predictedMethodName);

            if (method != null) {
                Object ob_phone;
                ob_phone = method.invoke(telephony);
                if (ob_phone != null) {
                    result = ob_phone.toString();
                }
            }
        } catch (Exception e) {
            // reflection failed, result stays null
        }

        return result;
    }

    /**
     * When slotID is -1 and a no-argument method exists, this delegates to the one-argument
     * overload. Otherwise it checks that the method exists, then invokes it, passing the slot for
     * the (int) form. The invoked Method always comes from getMethod, which only finds public
     * methods. Any failure returns null.
     */
    private String getOpByReflection(TelephonyManager telephony, String predictedMethodName, int slotID, boolean isPrivate) {

        String result = null;

        try {

            Class<?> telephonyClass = Class.forName(telephony.getClass().getName());

            // The && short-circuits, so getMethod is looked up here only for slotID -1. If no
            // no-argument method exists, it throws and the result is null.
            boolean isMethodExists = slotID == -1 && telephonyClass.getMethod(predictedMethodName).getGenericParameterTypes().length == 0;

            if(isMethodExists) result = getOpByReflection(telephony, predictedMethodName);
            else {

                Class<?> parameter[] = new Class[1];
                parameter[0] = int.class;

                // lookups only verify that the method exists; they throw otherwise
                if (slotID != -1) {
                    if (isPrivate) {
                        telephonyClass.getDeclaredMethod(predictedMethodName, parameter);
                    } else {
                        telephonyClass.getMethod(predictedMethodName, parameter);
                    }
                } else {
                    if (isPrivate) {
                        telephonyClass.getDeclaredMethod(predictedMethodName);
                    } else {
                        telephonyClass.getMethod(predictedMethodName);
                    }
                }

                // For example, slot 1 resolves name(int) and invokes it with 1.
                Method m = slotID != -1 ? telephonyClass.getMethod(predictedMethodName, parameter) : telephonyClass.getMethod(predictedMethodName);

                Object[] obParameter = new Object[1];
                obParameter[0] = slotID;

                if (m != null) {
                    Object ob_phone;
                    if (slotID != -1) {
                        if (m.getGenericParameterTypes().length > 0) {
                            ob_phone = m.invoke(telephony, obParameter);
                        } else {
                            ob_phone = m.invoke(telephony);
                        }
                    } else {
                        /* If one SIM is present then, there is no slotId */
                        ob_phone = m.invoke(telephony);
                    }

                    if (ob_phone != null) {
                        result = ob_phone.toString();
                    }
                }
            }
        } catch (Exception e) {
            // reflection failed, result stays null
        }

        return result;
    }

    /**
     * With two or more active subscriptions the list index equals the slot. With exactly one, it
     * is returned only if TelephonyInfo marks the requested slot ready. An empty list, an unready
     * slot, or any exception (logged) falls through to reflection.
     */
    private String getOperatorNameBySlot(int slot) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            try {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);

                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                if (subscriptionInfoList.size() > 0) {
                    if (subscriptionInfoList.size() > 1) {
                        // A slot at or beyond the list size throws and is caught by the handler
                        // below.
                        return subscriptionInfoList.get(slot).getCarrierName().toString();
                    } else {
                        if ((slot == 1 && getTelephonyInfo().isSIM2Ready()) || (slot == 0 && getTelephonyInfo().isSIM1Ready())) {
                            return subscriptionInfoList.get(0).getCarrierName().toString();
                        }
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "getSimOperatorKeyBySimSlot: " + e.getMessage());
            }
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        Method[] telephonyManagerMethod;
        Method geminiMethod = null;
        try {
            telephonyManagerMethod = Class.forName(telephonyManager.getClass().getName()).getMethods();
            // Every match overwrites geminiMethod, so the last matching method wins; getMethods
            // returns methods in no particular order.
            for (Method method : telephonyManagerMethod) {
                final String methodName = method.getName();
                if (methodName.contains("getCarrierName")) {
                    method.getParameterTypes();
                    geminiMethod = method;
                }
            }
        } catch (ClassNotFoundException e) {
            geminiMethod = null;
        }
        if (geminiMethod != null) {
            try {
                // The found name is called with the slot, so only its (int) overload can produce a
                // result; a name that has only a no-argument form gives null.
                return getOpByReflection(telephonyManager, geminiMethod.getName(), slot, false);
            } catch (Exception e) {
                return null;
            }
        } else {
            // Tried only when no method name contained the search word.
            return getOpByReflection(telephonyManager, "getNetworkOperatorNameGemini", slot, false);
        }
    }

    public String getSim1Operator() {
        return getSimOperatorKeyBySimSlot(0);
    }

    public String getSim1Serial() {
        return sim1Serial;
    }

    public String getSim2Operator() {
        return getSimOperatorKeyBySimSlot(1);
    }

    public String getSim2Serial() {
        return sim2Serial;
    }

    /**
     * Returns null when neither the carrier name nor the serial maps lead to a key. The carrier
     * name from getOperatorNameBySlot is mapped through OperatorConstant first.
     */
    public String getSimOperatorKeyBySimSlot(int slot) {
        String operator = getOperatorNameBySlot(slot);
        String serial = "";

        // The serial is read fresh rather than taken from the cached fields, so it reflects the
        // card present now.
        if (slot == 0 && telephonyInfo.isSIM1Ready()) serial = getSimSerialBySlot(slot);
        if (slot == 1 && telephonyInfo.isSIM2Ready()) serial = getSimSerialBySlot(slot);

        String operatorKey = null;

        if (!TextUtils.isEmpty(operator)) {
            operatorKey = OperatorConstant.getOperatorKey(operator);
        }

        // The fallback order is App's user model map first, then the map in RegisterActivity's
        // static registration data; each is checked for null before use.
        if (TextUtils.isEmpty(operatorKey)) {
            if (App.getUserModel() != null && App.getUserModel().getSerialOperatorMap().containsKey(serial)) {
                operatorKey = App.getUserModel().getSerialOperatorMap().get(serial);
            } else if (RegisterActivity.sUserRegistrationData != null &&
                    RegisterActivity.sUserRegistrationData.userModel != null &&
                    RegisterActivity.sUserRegistrationData.userModel.getSerialOperatorMap().containsKey(serial)) {
                operatorKey = RegisterActivity.sUserRegistrationData.userModel.getSerialOperatorMap().get(serial);
            }
        }

        return operatorKey;
    }

    /**
     * Same lookup order and single-subscription rule as getOperatorNameBySlot, but it returns the
     * ICCID. The reflection search word here is getSimSerialNumber.
     */
    public String getSimSerialBySlot(int slot) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            try {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                if (subscriptionInfoList.size() > 0) {
                    if (subscriptionInfoList.size() > 1) {
                        return subscriptionInfoList.get(slot).getIccId();
                    } else {
                        /* with a single active subscription, index 0 holds it whichever slot it is in */

                        if (slot == 1 && getTelephonyInfo().isSIM2Ready()
                                || (slot == 0 && getTelephonyInfo().isSIM1Ready())) {
                            return subscriptionInfoList.get(0).getIccId();
                        }
                    }
                }
            } catch (Exception e) {
                Log.d(TAG, "getSimSerialBySlot: " + e.getMessage());
            }
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Method[] telephonyManagerMethod;
        Method geminiMethod = null;
        try {
            telephonyManagerMethod = Class.forName(telephonyManager.getClass().getName()).getMethods();
            for (Method method : telephonyManagerMethod) {
                final String methodName = method.getName();
                if (methodName.contains("getSimSerialNumber")) {
                    final Class[] parameter = method.getParameterTypes();
                    if (parameter.length == 1) {
                        parameter[0].getName().equals("int");
                    }
                    // As in the carrier search, the last matching method is the one kept.
                    geminiMethod = method;
                }
            }
        } catch (ClassNotFoundException e1) {
            geminiMethod = null;
        }
        if (geminiMethod != null) {
            try {
                return getOpByReflection(telephonyManager, geminiMethod.getName(), slot, false);
            } catch (Exception e) {
                return null;
            }
        } else {
            return getOpByReflection(telephonyManager, "getSimSerialNumberGemini", slot, false);
        }
    }

    public TelephonyInfo getTelephonyInfo() {
        return telephonyInfo;
    }

    /**
     * True only when TelephonyInfo reports both slots ready; it reads telephonyInfo, so it needs
     * the permission to have been granted at construction.
     */
    public boolean isDualSimActive() {
        boolean isSIM1Ready = telephonyInfo.isSIM1Ready();
        boolean isSIM2Ready = telephonyInfo.isSIM2Ready();

        return isSIM1Ready && isSIM2Ready;
    }
}
