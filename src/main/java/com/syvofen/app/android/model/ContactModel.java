/*
 * Holds one phone contact: id, name, number, image and a number the user corrected; every field is
 * set through a setter without checks.
 */
package com.syvofen.app.android.model;

import android.text.TextUtils;

/**
 * A phone contact. correctedPhoneNumber holds the number the user fixed when the contact's own number
 * was not valid.
 */
public class ContactModel {
    private long id;
    private String name;
    private String phone;
    private String image;
    private String correctedPhoneNumber;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getCorrectedPhoneNumber() {
        return correctedPhoneNumber;
    }

    public void setCorrectedPhoneNumber(String correctedPhoneNumber) {
        this.correctedPhoneNumber = correctedPhoneNumber;
    }

    public String getNameOrPhone() {
        // TextUtils.isEmpty treats null and "" alike, so an empty name falls back to the phone,
        // which may itself be null.
        return TextUtils.isEmpty(name) ? phone : name;
    }
}
