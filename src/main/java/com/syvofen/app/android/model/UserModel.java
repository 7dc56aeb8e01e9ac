/*
 * Saved profile of the user: up to two SIMs, favorite contacts keyed by phone number, a
 * serial-to-operator map, embedded payment data, per-SIM PIN-saving flags and the last payment
 * recipient. The lookup methods resolve services, subscriptions, operators and numbers to a slot
 * or a SIM. Each checks sim1 before sim2, so sim1 wins when both match, and returns SIM_SLOT_NONE
 * or null when neither does. Each setSim overload either stores a given Sim or builds a fresh one
 * with no favorites.
 */
package com.syvofen.app.android.model;

import android.arch.persistence.room.Embedded;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserModel {
    private String accountId;
    /**
     * Starts true for a new profile.
     */
    private boolean activeServiceConfirm = true;
    private Map<String, String> favoriteContacts = new HashMap<>();// number : name
    /**
     * The getter hands out this live map and setSerialOperatorMap replaces it wholesale.
     */
    private Map<String, String> serialOperatorMap = new HashMap<>();
    private String lastPaymentRecipientNumber = "";
    /**
     * Room flattens PaymentModel's fields into the containing row instead of storing a separate
     * object.
     */
    @Embedded
    private PaymentModel payment = new PaymentModel();
    private boolean savePinSim1;
    private boolean savePinSim2;
    private Sim sim1;
    private Sim sim2;


    public UserModel() {
    }

    /**
     * The phone number is the key, so adding a second contact with the same number replaces the
     * stored name.
     */
    public void addFavoriteContact(ContactModel contactModel) {
        this.favoriteContacts.put(contactModel.getPhone(), contactModel.getName());
    }

    public String getAccountId() {
        return accountId;
    }

    public Map<String, String> getFavoriteContacts() {
        return favoriteContacts;
    }

    /**
     * Builds new ContactModel objects on each call, in HashMap iteration order, which is
     * unspecified; an empty map gives an empty list, and edits to the list do not reach the map.
     */
    public List<ContactModel> getFavoriteContactsList() {
        List<ContactModel> favoriteContacts = new ArrayList<>();
        for (Map.Entry<String, String> num : this.favoriteContacts.entrySet()) {
            ContactModel contact = new ContactModel();
            contact.setName(num.getValue());
            contact.setPhone(num.getKey());
            favoriteContacts.add(contact);
        }
        return favoriteContacts;
    }

    public String getLastPaymentRecipientNumber() {
        return lastPaymentRecipientNumber;
    }

    public PaymentModel getPayment() {
        // A fresh PaymentModel is returned but not stored when the field is null, so changes made
        // to it are lost.
        return payment == null ? new PaymentModel() : payment;
    }

    public Map<String, String> getSerialOperatorMap() {
        return this.serialOperatorMap;
    }

    /**
     * A null or empty key returns -1 without looking at either SIM. If "s1" is a favorite on both
     * SIMs, sim1 is checked first and 0 is returned; if it is only on sim2, 1 is returned.
     */
    public int getServiceSimSlot(String key) {
        int slot = SimInfoModel.SIM_SLOT_NONE;
        if (!TextUtils.isEmpty(key)) {
            if (sim1 != null) {
                Map<String, Boolean> favoriteServices = this.sim1.getFavoriteService();
                if (favoriteServices != null && favoriteServices.size() > 0 &&
                        favoriteServices.containsKey(key)) {
                    slot = SimInfoModel.SIM_SLOT_1;
                    return slot;
                }
            }
            if (sim2 != null) {
                Map<String, Boolean> favoriteServices = this.sim2.getFavoriteService();
                if (favoriteServices != null && favoriteServices.size() > 0 &&
                        favoriteServices.containsKey(key)) {
                    slot = SimInfoModel.SIM_SLOT_2;
                    return slot;
                }
            }
        }
        return slot;
    }

    @Nullable
    public Sim getSim1() {
        return sim1;
    }

    @Nullable
    public Sim getSim2() {
        return sim2;
    }

    public Sim getSimByNumber(String simNumber) {
        // A present SIM must have its info and simNumber set, because getSimNumber().equals is
        // called on them; null is returned when neither number matches.
        if (this.sim1 != null && this.sim1.getInfo().getSimNumber().equals(simNumber)) {
            return sim1;
        } else if (this.sim2 != null && this.sim2.getInfo().getSimNumber().equals(simNumber)) {
            return sim2;
        }
        return null;
    }


    /**
     * Returns null when no SIM is saved for the slot.
     */
    public String getSimNumberBySimSlot(int slot) {
        // Only slots 0 and 1 are handled; SIM_SLOT_BOTH or SIM_SLOT_NONE also give null.
        if (slot == SimInfoModel.SIM_SLOT_1 && this.sim1 != null && this.sim1.getInfo() != null) {
            return this.sim1.getInfo().getSimNumber();
        } else if (slot == SimInfoModel.SIM_SLOT_2 && this.sim2 != null && this.sim2.getInfo() != null) {
            return this.sim2.getInfo().getSimNumber();
        }
        return null;
    }


    public String getSimNumberBySubscription(String subscriptionKey) {
        // Resolves the slot by active subscription first; the slot-1 branch reads sim1's info
        // without a null check, so sim1 must have its info set.
        int slot = getSubscriptionSimSlot(subscriptionKey);
        if (slot == SimInfoModel.SIM_SLOT_1) {
            return this.sim1.getInfo().getSimNumber();
        } else if (slot == SimInfoModel.SIM_SLOT_2 && this.sim2 != null && this.sim2.getInfo() != null) {
            return this.sim2.getInfo().getSimNumber();
        }
        return null;
    }


    /**
     * Compares each present SIM's operator with equals, so its info and operator must be set; if
     * both SIMs share the operator, slot 0 is returned.
     */
    public int getSimSlotByOperator(String operator) {
        int slot = SimInfoModel.SIM_SLOT_NONE;
        if (this.sim1 != null && this.sim1.getInfo().getOperator().equals(operator)) {
            slot = SimInfoModel.SIM_SLOT_1;
        } else if (this.sim2 != null && this.sim2.getInfo().getOperator().equals(operator)) {
            slot = SimInfoModel.SIM_SLOT_2;
        }
        return slot;
    }


    /**
     * Calling equals on the key lets a SIM whose active subscription is null simply fail to match;
     * for example, key "k" active only on sim2 gives 1.
     */
    public int getSubscriptionSimSlot(String key) {
        int simSlot = SimInfoModel.SIM_SLOT_NONE;
        if (!TextUtils.isEmpty(key)) {
            if (this.sim1 != null && key.equals(this.sim1.getActiveSubscription())) {
                simSlot = SimInfoModel.SIM_SLOT_1;
            } else if (this.sim2 != null && key.equals(this.sim2.getActiveSubscription())){
                simSlot = SimInfoModel.SIM_SLOT_2;
            }
        }
        return simSlot;
    }

    public boolean isActiveServiceConfirm() {
        return activeServiceConfirm;
    }

    public boolean isNumberFavorite(String number) {
        return favoriteContacts.containsKey(number);
    }

    /**
     * A null payment counts as unpaid.
     */
    public boolean isPaid() {
        return this.payment != null && this.payment.isPaid();
    }

    public boolean isSavePinSim1() {
        return savePinSim1;
    }

    public boolean isSavePinSim2() {
        return savePinSim2;
    }

    public void removeFavoriteContact(ContactModel contactModel) {
        this.favoriteContacts.remove(contactModel.getPhone());
    }


    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setActiveServiceConfirm(boolean activeServiceConfirm) {
        this.activeServiceConfirm = activeServiceConfirm;
    }

    public void setLastPaymentRecipientNumber(String lastPaymentRecipientNumber) {
        this.lastPaymentRecipientNumber = lastPaymentRecipientNumber;
    }

    public void setSavePinSim1(boolean savePinSim1) {
        this.savePinSim1 = savePinSim1;
    }

    public void setSavePinSim2(boolean savePinSim2) {
        this.savePinSim2 = savePinSim2;
    }

    public void setSerialOperatorMap(Map<String, String> serialOperatorMap) {
        this.serialOperatorMap = serialOperatorMap;
    }

    public void setSim1(Sim sim) {
        this.sim1 = sim;
    }

    /**
     * Builds a new Sim, so any favorite services the previous sim1 held are dropped.
     */
    public void setSim1(SimInfoModel simInfo, String activeSubscriptionKey) {
        Sim sim1 = new Sim();
        sim1.setInfo(simInfo);
        sim1.setActiveSubscription(activeSubscriptionKey);
        this.sim1 = sim1;
    }

    public void setSim2(Sim sim) {
        this.sim2 = sim;
    }

    /**
     * As with sim1, the new Sim starts with an empty favorite map.
     */
    public void setSim2(SimInfoModel simInfo, String activeSubscriptionKey) {
        Sim sim2 = new Sim();
        sim2.setInfo(simInfo);
        sim2.setActiveSubscription(activeSubscriptionKey);
        this.sim2 = sim2;
    }

    /**
     * Membership is decided by phone number, so a contact with the same number under another name
     * is removed.
     */
    public void toggleFavoriteContact(ContactModel contactModel) {
        if (isNumberFavorite(contactModel.getPhone())) {
            removeFavoriteContact(contactModel);
        } else {
            addFavoriteContact(contactModel);
        }
    }
}
