/*
 * Every field can only be set, since the class has no getters; nothing here checks that all fields
 * are filled before the record is stored.
 */
package com.syvofen.app.android.model;

/**
 * An upgrade payment sent by airtime and waiting for the server to confirm it, stored at
 * pending_payments/<userId>.
 */
public class PendingPaymentModel {
    private String number;
    private String operator;
    private int simSlot;
    private String name;
    private String userId;
    private String email;
    private String paymentRecipientNumber;

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Stays 0, the int default, when never set.
     */
    public void setSimSlot(int simSlot) {
        this.simSlot = simSlot;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPaymentRecipientNumber(String paymentRecipientNumber) {
        this.paymentRecipientNumber = paymentRecipientNumber;
    }
}
