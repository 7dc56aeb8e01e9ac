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
     * The Graph picture address of this profile's id at the given size.
     */
    public Uri getProfilePictureUri(int width, int height) {
        return new Uri.Builder()
                .scheme("https")
                .authority("graph.facebook.com")
                .appendPath(id)
                .appendPath("picture")
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
    }
}
