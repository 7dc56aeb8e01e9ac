/*
 * Describes one SIM card: operator name, number, PIN code, serial and prepaid/postpaid type. It
 * also holds the shared constants for SIM types, provider names and slot indices that UserModel
 * and SubscriptionModel compare against.
 */
package com.syvofen.app.android.model;

public class SimInfoModel {

    /**
     * Short tags for prepaid and postpaid lines.
     */
    public static final String SIM_TYPE_PREPAID = "pre";

    public static final String SIM_TYPE_POSTPAID = "post";

    public static final String PROVIDER_MTN = "mtn";

    public static final String PROVIDER_ZAIN = "zain";

    public static final String PROVIDER_SUDANI = "sudani";

    /**
     * UserModel returns 0 for sim1 and 1 for sim2; BOTH (2) and NONE (-1) fall outside those two
     * slots.
     */
    public static final int SIM_SLOT_1 = 0;

    public static final int SIM_SLOT_2 = 1;

    public static final int SIM_SLOT_BOTH = 2;

    /**
     * Returned by the UserModel slot lookups when nothing matches.
     */
    public static final int SIM_SLOT_NONE = -1;

    /**
     * UserModel.getSimSlotByOperator compares this with String.equals, so the case must match
     * exactly, for example "mtn" and not "MTN".
     */
    private String Operator;
    private String simNumber;
    private String simPinCode;
    private String simSerial;
    private String type;

    /**
     * Every field starts as null until its setter is called.
     */
    public SimInfoModel() {
    }

    public String getOperator() {
        return Operator;
    }

    public String getSimNumber() {
        return simNumber;
    }

    public String getSimPinCode() {
        return simPinCode;
    }

    public String getSimSerial() {
        return simSerial;
    }

    public String getType() {
        return type;
    }

    public void setOperator(String operator) {
        Operator = operator;
    }

    public void setSimNumber(String simNumber) {
        this.simNumber = simNumber;
    }

    public void setSimPinCode(String simPinCode) {
        this.simPinCode = simPinCode;
    }

    public void setSimSerial(String simSerial) {
        this.simSerial = simSerial;
    }

    public void setType(String type) {
        this.type = type;
    }
}
