/*
 * Checks the app's own network calls against the backend the runner starts. One test points the
 * API client at an address it cannot connect to and checks that the result is reported as a
 * network error. facebookLogin, which FavoriteServicesTest also uses, signs in with a Facebook id
 * and returns the user id the server gives back. Both wait for the callback by polling an
 * AtomicReference it fills.
 */
package com.syvofen.app.android;

import com.syvofen.app.android.api.MyDataCallBack;
import com.syvofen.app.android.api.Result;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.model.AccountModel;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's own calls against the stand-in backend.
 */
@RunWith(BackendTestRunner.class)
public class BackendTest {

    @Test
    public void aServerThatIsDownIsANetworkError() {
        // Port 1 on loopback is an address the call cannot connect to.
        App.getApiHelper().setBaseUrl("https://127.0.0.1:1/");
        // The callback may answer on another thread, so the result goes through an AtomicReference
        // and waitFor polls until it is set.
        AtomicReference<Result<AccountModel>> answer = new AtomicReference<>();
        FirebaseHelper.getFacebookAccount("1", new MyDataCallBack<AccountModel>(AccountModel.class) {
            @Override
            public void onResponse(Result<AccountModel> result) {
                answer.set(result);
            }
        });
        TestUtil.waitFor(() -> answer.get() != null);
        assertTrue(answer.get().isNetworkError());
        assertFalse(answer.get().isSuccessful());
    }

    /**
     * The login carries a fixed name and email with the given id, and the test fails here if the
     * server returns no user id.
     */
    static String facebookLogin(String facebookId) {
        AtomicReference<AccountModel> account = new AtomicReference<>();
        FirebaseHelper.facebookLogin(facebookId, new AccountModel("Ali", "ali@example.com", facebookId, "facebook"),
                new MyDataCallBack<AccountModel>(AccountModel.class) {
                    @Override
                    public void onResponse(Result<AccountModel> result) {
                        account.set(result.getData());
                    }
                });
        TestUtil.waitFor(() -> account.get() != null);
        assertNotNull(account.get().getUserId());
        return account.get().getUserId();
    }
}
