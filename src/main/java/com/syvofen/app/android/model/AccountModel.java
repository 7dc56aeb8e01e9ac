package com.syvofen.app.android.model;

/**
 * The signed-in account as the server keeps it. userId is the server's id of the user and the key of
 * every per-user path; type names the sign-in ("facebook").
 */
public class AccountModel {
    private String name;
    private String email;
    private String userId;
    private String type;
    private String photoUrl;

    /**
     * Creates an account with every field null.
     */
    public AccountModel() {
    }

    /**
     * photoUrl is not set here and stays null until setPhotoUrl is called.
     */
    public AccountModel(String name, String email, String userId, String type) {
        this.name = name;
        this.email = email;
        this.userId = userId;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getUserId() {
        return userId;
    }

    public String getType() {
        return type;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }
}
