/*
 * Room entity for the "subscriptions" table, keyed by subscriptionKey. It holds an operator's
 * plan: title, type, text, USSD codes for activation, deactivation and inquiries, templates for
 * adding and sending credit, logos and a service count. Two static checks accept a template only
 * if it contains required placeholders, and getServiceScreenLogo chooses between the two logos.
 */
package com.syvofen.app.android.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.text.TextUtils;

@Entity(tableName = "subscriptions")
public class SubscriptionModel {

    private String operator;
    @PrimaryKey
    @NonNull
    private String subscriptionKey;
    private String title;
    private String type;
    /**
     * description and detail default to empty strings, while the optional codes, templates and
     * logos default to null; only the first two start out non-null.
     */
    private String description = "";
    private String detail = "";
    private String activateUssdCode = null;
    private String deactivateUssdCode = null;
    private String balanceInquiryCode = null;
    private String internetInquiryCode = null;
    private String addCreditTemplate = null;
    private String sendCreditTemplate = null;
    private String logo = null;
    //sudani logo in main service screen
    private String secondLogo = null;
    /**
     * Defaults to 0 until set.
     */
    private int servicesCount;


    /**
     * Null or empty input fails through TextUtils.isEmpty without throwing; otherwise the literal
     * "{card}" must appear, so "*123*{card}#" passes and "*123#" fails.
     */
    public static boolean isValidAddCreditTemplate(String value) {
        return !TextUtils.isEmpty(value) && value.contains("{card}");
    }

    /**
     * Needs "{pin}", "{amount}" and the bare word "receiver", so a template containing
     * "{receiver}" also matches; "*200*{pin}*{receiver}*{amount}#" passes, and the same string
     * without "{pin}" fails.
     */
    public static boolean isValidSendCreditTemplate(String value) {
        return !TextUtils.isEmpty(value) && value.contains("{pin}")&&value.contains("{amount}")&&value.contains("receiver");
    }


    public String getActivateUssdCode() {
        return activateUssdCode;
    }

    public String getAddCreditTemplate() {
        return addCreditTemplate;
    }

    public String getBalanceInquiryCode() {
        return balanceInquiryCode;
    }

    public String getDeactivateUssdCode() {
        return deactivateUssdCode;
    }

    public String getDescription() {
        return description;
    }

    public String getDetail() {
        return detail;
    }

    public String getInternetInquiryCode() {
        return internetInquiryCode;
    }

    public String getLogo() {
        return logo;
    }

    public String getOperator() {
        return operator;
    }

    public String getSecondLogo() {
        return secondLogo;
    }

    public String getSendCreditTemplate() {
        return sendCreditTemplate;
    }

    /**
     * Only for operator "sudani" with a non-empty secondLogo is secondLogo returned; any other
     * operator, or an empty secondLogo, falls back to logo. Because operator.equals is called on
     * the field, operator must be set first.
     */
    public String getServiceScreenLogo() {
        if (operator.equals(SimInfoModel.PROVIDER_SUDANI)) {
            if (!TextUtils.isEmpty(secondLogo)) {
                return secondLogo;
            }
        }
        return logo;
    }

    public int getServicesCount() {
        return servicesCount;
    }

    public String getSubscriptionKey() {
        return subscriptionKey;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setActivateUssdCode(String activateUssdCode) {
        this.activateUssdCode = activateUssdCode;
    }

    public void setAddCreditTemplate(String addCreditTemplate) {
        this.addCreditTemplate = addCreditTemplate;
    }

    public void setBalanceInquiryCode(String balanceInquiryCode) {
        this.balanceInquiryCode = balanceInquiryCode;
    }

    public void setDeactivateUssdCode(String deactivateUssdCode) {
        this.deactivateUssdCode = deactivateUssdCode;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setInternetInquiryCode(String internetInquiryCode) {
        this.internetInquiryCode = internetInquiryCode;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setSecondLogo(String secondLogo) {
        this.secondLogo = secondLogo;
    }

    public void setSendCreditTemplate(String sendCreditTemplate) {
        this.sendCreditTemplate = sendCreditTemplate;
    }

    public void setServicesCount(int servicesCount) {
        this.servicesCount = servicesCount;
    }

    public void setSubscriptionKey(String subscriptionKey) {
        this.subscriptionKey = subscriptionKey;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
