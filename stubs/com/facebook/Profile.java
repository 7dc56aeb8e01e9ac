// Stand-in for the Facebook SDK's Profile (sign-in stand-in; see login.LoginManager): the profile
// of the signed-in stand-in account.
package com.facebook;

import android.net.Uri;

public final class Profile {
    private static Profile currentProfile;

    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    /**
     * @return the profile of the signed-in account, or null when no one is signed in
     */
    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The stand-in account's picture, whatever the size: a picture the device has, since no Graph
     * service is reached here.
     */
    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("android.resource://android/drawable/sym_def_app_icon");
    }
}
