/*
 * Room entity for one row of the "services" table, keyed by serviceKey, holding a service's
 * activate and deactivate USSD codes, cost, text, image, operator, subscription key and time unit.
 * Apart from its accessors it has one derived value: getFavoriteLabel asks the app-wide user model
 * which SIM has the service among its favorites.
 */
package com.syvofen.app.android.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import com.syvofen.app.android.App;

/**
 * Room maps each private field to a column through its getter and setter pair.
 */
@Entity(tableName = "services")
public class ServiceModel {

    /**
     * Period names kept as public string constants; ALL names no single period.
     */
    public final static String SERVICE_TYPE_DAILY = "daily";
    public final static String SERVICE_TYPE_WEEKLY = "weekly";
    public final static String SERVICE_TYPE_MONTHLY = "monthly";
    public final static String SERVICE_TYPE_ALL = "all";

    private String activateUssdCode;
    private String cost;
    private String deactivateUssdCode;
    private String description;
    private String image;
    private String operator;
    /**
     * Room requires the primary key to be non-null; getFavoriteLabel also uses this value as the
     * key it looks up in each SIM's favorite map.
     */
    @PrimaryKey
    @NonNull
    private String serviceKey;
    private String subscriptionKey;
    private String timeUnit;
    private String title;

    public String getActivateUssdCode() {
        return activateUssdCode;
    }

    public String getCost() {
        return cost;
    }

    public String getDeactivateUssdCode() {
        return deactivateUssdCode;
    }

    public String getDescription() {
        return description;
    }

    /**
     * getServiceSimSlot returns SIM_SLOT_NONE (-1) when neither SIM's favorite map holds
     * serviceKey, which gives the first fixed Arabic label; a match on slot 0 or 1 gives the
     * second. The result of App.getUserModel() is dereferenced directly, so a user model must
     * exist before this is called.
     */
    public String getFavoriteLabel(){
        return App.getUserModel().getServiceSimSlot(this.serviceKey) == SimInfoModel.SIM_SLOT_NONE ? "المفضلة" : "مضاف" ;
    }

    public String getImage() {
        return image;
    }

    public String getOperator() {
        return operator;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public String getSubscriptionKey() {
        return subscriptionKey;
    }

    public String getTimeUnit() {
        return timeUnit;
    }

    public String getTitle() {
        return title;
    }

    public void setActivateUssdCode(String activateUssdCode) {
        this.activateUssdCode = activateUssdCode;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setDeactivateUssdCode(String deactivateUssdCode) {
        this.deactivateUssdCode = deactivateUssdCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public void setSubscriptionKey(String subscriptionKey) {
        this.subscriptionKey = subscriptionKey;
    }

    public void setTimeUnit(String timeUnit) {
        this.timeUnit = timeUnit;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
