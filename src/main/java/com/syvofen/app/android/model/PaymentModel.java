/*
 * Holds a payment record of operator key, SIM slot, paid flag and timestamp behind plain
 * accessors; the timestamp has a getter but no setter here.
 */
package com.syvofen.app.android.model;

public class PaymentModel {
    private String operator;
    /**
     * A zero-based slot index, as used by the SIM slot fields elsewhere in this package.
     */
    private int simSlot;
    private boolean paid;
    private long timestamp;

    public String getOperator() {
        return operator;
    }

    public int getSimSlot() {
        return simSlot;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isPaid() {
        return paid;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setSimSlot(int simSlot) {
        this.simSlot = simSlot;
    }
}
