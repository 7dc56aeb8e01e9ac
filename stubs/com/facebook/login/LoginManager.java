// Stand-in for the Facebook SDK's LoginManager. The real SDK can only sign in against Facebook's
// own service, which no machine here reaches, so this stand-in holds one account of its own
// (ACCOUNT_ID, ACCOUNT_NAME, ACCOUNT_EMAIL). A click on a LoginButton signs it in: it becomes the
// current AccessToken and Profile, and GraphRequest's "me" request answers from it, until
// logOut().
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.Profile;

import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    public static final String ACCOUNT_ID = "100000000000001";
    public static final String ACCOUNT_NAME = "Stand-in User";
    public static final String ACCOUNT_EMAIL = "stand-in.user@example.com";

    private static final LoginManager INSTANCE = new LoginManager();

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Signs the stand-in account in with the given read permissions, each time with a new token.
     */
    public LoginResult logInWithReadPermissions(Collection<String> permissions) {
        // Signs in at once with no screen; the real call opens Facebook's sign-in and returns
        // nothing.
        AccessToken accessToken = new AccessToken(ACCOUNT_ID, new HashSet<>(permissions));
        AccessToken.setCurrentAccessToken(accessToken);
        Profile.setCurrentProfile(new Profile(ACCOUNT_ID, ACCOUNT_NAME));
        return new LoginResult(accessToken);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
