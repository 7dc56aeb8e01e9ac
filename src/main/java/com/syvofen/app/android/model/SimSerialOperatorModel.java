/*
 * Pairs a SIM serial with an operator name; both are set in the constructor, which takes serial
 * first and then operator, and this class offers only getters.
 */
package com.syvofen.app.android.model;

public class SimSerialOperatorModel {
    String operator;
    String serial;
    public SimSerialOperatorModel(String serial, String operator) {
        this.operator = operator;
        this.serial = serial;
    }

    public String getOperator() {
        return operator;
    }

    public String getSerial() {
        return serial;
    }
}
