/*
 * Describes one activity log entry that is stored in the Room table logs and serialized by Gson.
 * Static factories fill the columns each entry type needs and leave the rest null. The type string
 * chooses, in getDisplayText and getIcon, which localized format string and which drawable stand
 * for the entry, and the text takes its operator label from OperatorConstant. The timestamp is set
 * to the current time in milliseconds at construction, while idKey, the primary key, is set by no
 * constructor or factory, so callers assign it with setIdKey.
 */
package com.syvofen.app.android.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.syvofen.app.android.App;
import com.syvofen.app.android.R;
import com.syvofen.app.android.util.MiscUtil;

import java.util.Date;

@Entity(tableName = "logs")
public class LogModel {
    /**
     * These values go into the type column and are matched exactly in getDisplayText and getIcon;
     * any other stored string gets empty text and the default icon.
     */
    public static final String TYPE_SUBSCRIBE_PACKAGE = "subscribe_package";
    public static final String TYPE_SIM_ADDED = "sim_added";
    public static final String TYPE_PENDING_PAYMENT = "pending_payment";
    public static final String TYPE_UPGRADE_EXPIRED = "upgrade_expire";
    public static final String TYPE_UPGRADE_COMPLETE = "upgrade_complete";

    public static final String TYPE_CREDIT_ADDED = "credit_added";

    public static final String TYPE_TRANSFER_BALANCE_NUMBER = "balance_number";
    public static final String TYPE_TRANSFER_BALANCE_CONTACT = "balance_contact";

    public static final String TYPE_ACTIVATE_SERVICE = "activate_service";
    public static final String TYPE_DEACTIVATE_SERVICE = "dactivate_service";

    @Expose @PrimaryKey @NonNull private String idKey;
    /**
     * Zero-based slot index; the display text adds one, so slot 0 appears as 1.
     */
    @Expose private int simSlot;
    /**
     * Kept as text; the factories that take an int convert it with String.valueOf, so 100 is
     * stored as "100".
     */
    @Expose private String amount;
    @Expose private String name;
    @Expose private String number;
    @Expose private String simOperator;
    @Expose private String type;
    /**
     * Milliseconds since the epoch at object creation; a stored value replaces it when an entry is
     * loaded through setTimestamp or Gson.
     */
    @Expose private long timestamp = new Date().getTime();

    /**
     * No-argument constructor that lets Room and Gson build an instance before filling its fields.
     */
    public LogModel() {
    }

    public LogModel(String amount, int simSlot, String name, String number, String simOperator, String type) {
        this.amount = amount;
        this.simSlot = simSlot;
        this.name = name;
        this.number = number;
        this.simOperator = simOperator;
        this.type = type;
    }

    /**
     * Records only slot, operator and type; amount, name and number stay null.
     */
    public static LogModel newAddCredit(int simSlot, String simOperator) {
        return new LogModel(null, simSlot, null, null, simOperator, TYPE_CREDIT_ADDED);
    }

    /**
     * Keeps both the contact name and the number, and the contact transfer text shows both.
     */
    public static LogModel newBalanceTransferContact(int amount, int simSlot, String name, String number, String simOperator) {
        return new LogModel(String.valueOf(amount), simSlot, name, number, simOperator, TYPE_TRANSFER_BALANCE_CONTACT);
    }

    /**
     * The name column is left null.
     */
    public static LogModel newBalanceTransferNumber(int amount, int simSlot, String number, String simOperator) {
        return new LogModel(String.valueOf(amount), simSlot, null, number, simOperator, TYPE_TRANSFER_BALANCE_NUMBER);
    }

    /**
     * The name passed here is printed after the slot and operator label in the subscribe text.
     */
    public static LogModel newPackageSubscribe(int simSlot, String name, String simOperator) {
        return new LogModel(null, simSlot, name, null, simOperator, TYPE_SUBSCRIBE_PACKAGE);
    }

    /**
     * The only factory with a fixed amount string; the pending-payment text formats only slot and
     * operator, so that amount is not shown.
     */
    public static LogModel newPaymentPending(int simSlot, String simOperator) {
        return new LogModel("5", simSlot, null, null, simOperator, TYPE_PENDING_PAYMENT);
    }

    /**
     * The amount string is stored as given, without conversion.
     */
    public static LogModel newServiceActive(String amount, int simSlot, String name, String simOperator) {
        return new LogModel(amount, simSlot, name, null, simOperator, TYPE_ACTIVATE_SERVICE);
    }

    /**
     * Takes name before simSlot, unlike the other factories, so check the argument order when
     * calling it.
     */
    public static LogModel newServiceDeActive(String name, int simSlot, String simOperator) {
        return new LogModel(null, simSlot, name, null, simOperator, TYPE_DEACTIVATE_SERVICE);
    }

    public static LogModel newSimAdded(int simSlot, String name, String simOperator) {
        return new LogModel(null, simSlot, name, null, simOperator, TYPE_SIM_ADDED);
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Builds the entry's sentence from a type-specific string resource, mostly filling in the slot
     * and operator label as one argument.
     */
    public String getDisplayText() {
        String text = "";
        // Null when simOperator is empty or not one of the three keys, and then the label
        // concatenates as "1 null" for slot 0.
        String operatorName = OperatorConstant.getFormatedOperatorName(simOperator);
        // Switching on a null type throws NullPointerException; an unknown type leaves text as the
        // empty string.
        switch (type) {
            case TYPE_TRANSFER_BALANCE_CONTACT:
                // Example: amount "100", simSlot 0 and simOperator "mtn" give the arguments "100",
                // name, number and "1 MTN".
                text = App.getInstance().getString(R.string.log_balance_transfer_contact, amount, name, number, (simSlot + 1) + " " +
                        operatorName);
                break;
            case TYPE_TRANSFER_BALANCE_NUMBER:
                text = App.getInstance().getString(R.string.log_balance_transfer_number, amount, number, (simSlot + 1) + " " +
                        operatorName);
                break;
            case TYPE_ACTIVATE_SERVICE:
                text = App.getInstance().getString(R.string.log_service_activate, name, amount, (simSlot + 1) + " " +
                        operatorName);
                break;
            case TYPE_DEACTIVATE_SERVICE:
                text = App.getInstance().getString(R.string.log_service_deactivate, name, (simSlot + 1) + " " +
                        operatorName);
                break;
            case TYPE_CREDIT_ADDED:
                text = App.getInstance().getString(R.string.log_add_credit, (simSlot + 1) + " " +
                        operatorName);
                break;
            case TYPE_SUBSCRIBE_PACKAGE:
                // Here the label comes before the name, the reverse of the service cases above.
                text = App.getInstance().getString(R.string.log_subscribe_package, (simSlot + 1) + " " +
                        operatorName, name);
                break;
            case TYPE_SIM_ADDED:
                text = App.getInstance().getString(R.string.log_sim_added, (simSlot + 1) + " " +
                        operatorName, name);
                break;
            case TYPE_PENDING_PAYMENT:
                text = App.getInstance().getString(R.string.log_payment_pending, (simSlot + 1) + " " +
                        operatorName);
                break;
            // The only case that passes no format arguments, so neither slot nor operator appears.
            case TYPE_UPGRADE_EXPIRED:
                text = App.getInstance().getString(R.string.log_upgrade_expired);
                break;
            case TYPE_UPGRADE_COMPLETE:
                text = App.getInstance().getString(R.string.log_upgrade_complete, (simSlot + 1) + " " +
                        operatorName);
                break;
        }
        return text;
    }

    /**
     * Maps the type to a drawable, starting from the monthly subscription icon, which stays for
     * pending payments and unknown types.
     */
    @DrawableRes
    public int getIcon() {
        int icon = R.drawable.ic_log_monthly_subscribtion;
        // A null type throws NullPointerException here as well.
        switch (type) {
            case TYPE_TRANSFER_BALANCE_NUMBER:
            case TYPE_TRANSFER_BALANCE_CONTACT:
                icon = R.drawable.ic_log_balance_transfer;
                break;
            case TYPE_ACTIVATE_SERVICE:
                icon = R.drawable.ic_log_service_active;
                break;
            case TYPE_DEACTIVATE_SERVICE:
                icon = R.drawable.ic_log_service_deactive;
                break;
            case TYPE_CREDIT_ADDED:
                icon = R.drawable.ic_log_balance_added;
                break;
            case TYPE_SUBSCRIBE_PACKAGE:
                icon = R.drawable.ic_log_subscription_subscribed;
                break;
            case TYPE_SIM_ADDED:
                icon = R.drawable.ic_log_sim_added;
                break;
            // Left on the default icon on purpose by breaking without an assignment.
            case TYPE_PENDING_PAYMENT:
                break;
            case TYPE_UPGRADE_COMPLETE:
                icon = R.drawable.ic_log_payment_verified;
                break;
            case TYPE_UPGRADE_EXPIRED:
                icon = R.drawable.ic_log_upgrade_expired;
                break;
        }
        return icon;
    }

    public String getIdKey() {
        return idKey;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getSimOperator() {
        return simOperator;
    }

    public int getSimSlot() {
        return simSlot;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }

    /**
     * Passes the stored timestamp, so the result follows creation or load time, not when the entry
     * was shown.
     */
    public boolean isIn24Hour() {
        return MiscUtil.isIn24Hours(timestamp);
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setIdKey(String idKey) {
        this.idKey = idKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator;
    }

    public void setSimSlot(int simSlot) {
        this.simSlot = simSlot;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setType(String type) {
        this.type = type;
    }
}
