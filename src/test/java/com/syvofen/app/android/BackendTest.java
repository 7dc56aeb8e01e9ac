package com.syvofen.app.android;

import com.syvofen.app.android.api.MyDataCallBack;
import com.syvofen.app.android.api.MySimpleCallBack;
import com.syvofen.app.android.api.Result;
import com.syvofen.app.android.api.SimpleResult;
import com.syvofen.app.android.firebase.FirebaseHelper;
import com.syvofen.app.android.firebase.MySnapshot;
import com.syvofen.app.android.model.AccountModel;
import com.syvofen.app.android.model.DataModel;
import com.syvofen.app.android.model.LogModel;
import com.syvofen.app.android.model.SubscriptionModel;
import com.syvofen.app.android.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's own calls against the stand-in backend.
 */
@RunWith(BackendTestRunner.class)
public class BackendTest {

    @Test
    public void refreshDataFillsTheCatalogue() {
        App.db.subscriptionDao().deleteAll();
        App.db.servicesDao().deleteAll();
        DataModel.getInstance().refreshData();
        TestUtil.waitFor(() -> App.db.subscriptionDao().getAll().size() == 6 && !App.db.servicesDao().getAll().isEmpty());
        for (SubscriptionModel subscription : App.db.subscriptionDao().getAll()) {
            assertTrue(App.db.servicesDao().getBySubscriptionKey(subscription.getSubscriptionKey()).size() >= 3);
        }
        assertEquals(2, App.db.subscriptionDao().getByOperator("zain").size());
    }

    @Test
    public void anAddedLogComesBackWithItsKey() {
        FirebaseHelper.setAccountModel(new AccountModel("Ali", "ali@example.com", UUID.randomUUID().toString(), "facebook"));
        FirebaseHelper.addLog(LogModel.newSimAdded(0, "0921234567", "mtn"));
        TestUtil.waitFor(() -> countLogs() == 1);

        List<MySnapshot<LogModel>> loaded = new ArrayList<>();
        FirebaseHelper.getLogs(loaded::addAll);
        TestUtil.waitFor(() -> loaded.size() == 1);
        String key = loaded.get(0).getModel().getIdKey();
        assertFalse(key.isEmpty());
        TestUtil.waitFor(() -> App.db.logsDao().getByIdKey(key) != null);
        assertEquals("sim_added", App.db.logsDao().getByIdKey(key).getType());
    }

    @Test
    public void oneFacebookIdKeepsOneUserId() {
        String facebookId = UUID.randomUUID().toString();
        String first = facebookLogin(facebookId);
        assertEquals(first, facebookLogin(facebookId));
        assertFalse(first.equals(facebookLogin(UUID.randomUUID().toString())));
    }

    @Test
    public void aNewUserGetsThreeFavouritesPerSim() {
        FirebaseHelper.setAccountModel(new AccountModel("Ali", "ali@example.com", facebookLogin(UUID.randomUUID().toString()), "facebook"));
        UserModel user = new UserModel();
        user.setSim1(CoreTest.sim("zain", "0911234567", "8924902"), "zain_pre");
        user.setSim2(CoreTest.sim("mtn", "0921234567", "8924903"), "mtn_post");
        App.setUserModel(user);
        AtomicReference<Boolean> saved = new AtomicReference<>();
        FirebaseHelper.saveUser(user, new MySimpleCallBack() {
            @Override
            public void onResponse(SimpleResult result) {
                saved.set(result.isSuccessful());
            }
        });
        TestUtil.waitFor(() -> saved.get() != null);
        assertTrue(saved.get());

        AtomicReference<Result<UserModel>> answer = new AtomicReference<>();
        FirebaseHelper.set3FavoriteServices(new MyDataCallBack<UserModel>(UserModel.class) {
            @Override
            public void onResponse(Result<UserModel> result) {
                answer.set(result);
            }
        });
        TestUtil.waitFor(() -> answer.get() != null);
        UserModel withFavourites = answer.get().getData();
        assertEquals(3, withFavourites.getSim1().getFavoriteService().size());
        assertEquals(3, withFavourites.getSim2().getFavoriteService().size());
        assertTrue(withFavourites.getSim2().getFavoriteService().keySet().iterator().next().startsWith("mtn_post"));
    }

    @Test
    public void aServerThatIsDownIsANetworkError() {
        App.getApiHelper().setBaseUrl("https://127.0.0.1:1/");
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

    private static int countLogs() {
        return App.db.query("SELECT * FROM logs", null).getCount();
    }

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
