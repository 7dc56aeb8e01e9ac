/*
 * Static bridge between the app and its remote API for users, logs, SIM data, payments, operator
 * credit numbers and notification topics. It builds request paths from the fixed reference
 * prefixes and, for per-user data, the id held in the static accountModel. It serializes models
 * with Gson and enqueues Retrofit calls whose callbacks update App, PreferencesHelper and the
 * App.db tables. Services and subscriptions are read only from App.db on new threads, so those
 * listeners run off the main thread. setAccountModel must run before any call that uses getUid.
 */
package com.syvofen.app.android.firebase;

import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.syvofen.app.android.App;
import com.syvofen.app.android.api.ApiHelper;
import com.syvofen.app.android.api.MedanApi;
import com.syvofen.app.android.api.MyDataCallBack;
import com.syvofen.app.android.api.MySimpleCallBack;
import com.syvofen.app.android.api.Result;
import com.syvofen.app.android.api.SimpleResult;
import com.syvofen.app.android.api.response.GetResponse;
import com.syvofen.app.android.helper.PreferencesHelper;
import com.syvofen.app.android.model.AccountModel;
import com.syvofen.app.android.model.AppModel;
import com.syvofen.app.android.model.LogModel;
import com.syvofen.app.android.model.OperatorCreditNumberModel;
import com.syvofen.app.android.model.PendingPaymentModel;
import com.syvofen.app.android.model.ServiceModel;
import com.syvofen.app.android.model.SimInfoModel;
import com.syvofen.app.android.model.SubscriptionModel;
import com.syvofen.app.android.model.UserModel;
import com.syvofen.app.android.util.MiscUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirebaseHelper {
    private static String TAG = FirebaseHelper.class.getSimpleName();
    private static boolean isStatusSyncing;
    /**
     * Path segments for API calls; per-user data joins a segment, "/" and getUid(), so for user id
     * u1 the logs path is "logs/u1".
     */
    private static final String
            logsRef = "logs",
            serialOperatorRef = "serial_operator",
            serialToPhoneNumberRef = "serial_phoneNumber",
            subscriptionRef = "subscription",
            subscriptionServicesRef = "subscription_services",
            favoriteServicesRef = "favorite_services",
            pendingPaymentsRef = "pending_payments",
            simRef = "sim",
            appRef = "app",
            userRef = "user",
            operatorCreditNumbersRef = "operator_credit_numbers",
            loginRef = "login",
    serviceRef = "";
    /**
     * The signed-in account, null when logged out. isLogin, isFacebookLogin, getUid and the
     * notification topic methods all read it.
     */
    private static AccountModel accountModel;


    public static AccountModel getAccountModel() {
        return accountModel;
    }

    /**
     * Callback for one loaded value, which can be null, for example when the server has no user
     * record.
     */
    public interface DataListener<T> {
        boolean networkError = false;

        void onRecordLoad(T model);
    }

    /**
     * Callback used by the snapshot and list loaders; the methods backed by App.db call it from
     * their worker thread.
     */
    public interface DataSnapshotListener<T> {
        void onRecordLoaded(T model);
    }

    /**
     * Pushes one entry under logs/<uid>. On success the response array is written over the local
     * log table through updateLogsInDb.
     */
    public static void addLog(LogModel model) {
        getApi().push(logsRef + "/" + getUid(), new Gson().toJson(model), ApiHelper.WEB_PARAM_YES)
                .enqueue(new MyDataCallBack<LogModel[]>(LogModel[].class) {
                    @Override
                    public void onResponse(Result<LogModel[]> result) {
                        if (result.isSuccessful()) {
                            LogModel[] array = result.getData();
                            // A null body becomes an empty array, so the local table is emptied
                            // instead of Arrays.asList failing on null.
                            updateLogsInDb(array == null ? new LogModel[]{} : array);
                        }
                    }
                });
    }

    /**
     * Stores the payment under pending_payments/<uid> and forwards the result only when callBack
     * is not null.
     */
    public static void addPendingPayment(PendingPaymentModel model, MySimpleCallBack callBack) {
        getApi().set(pendingPaymentsRef + "/" + getUid(), new Gson().toJson(model))
                .enqueue(new MySimpleCallBack() {
                    @Override
                    public void onResponse(SimpleResult result) {
                        if (callBack != null) {
                            callBack.onResponse(result);
                        }
                    }
                });
    }

    /**
     * An empty serial or operator returns before any change. Otherwise the pair goes into the
     * in-memory user's map, which needs App.getUserModel() to be non-null. The whole user is then
     * saved through saveUserModel with no callback.
     */
    public static void addSerialOperator(String serialNumber, String opr) {
        if (TextUtils.isEmpty(serialNumber) || TextUtils.isEmpty(opr))
            return;

        App.getUserModel().getSerialOperatorMap().put(serialNumber, opr);

        saveUserModel(null);
    }

    public static void addSerialToSimReference(String serial, String phoneNumber) {
        if (!TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(serial)) {
            if (serial.length() != MiscUtil.countChars(serial, '0')) {
            }
        }
    }

    /**
     * Sends the Facebook token with the serialized account; the caller's callback receives the
     * parsed AccountModel directly.
     */
    public static void facebookAssociate(String fbToken,
                                         AccountModel accountModel,
                                         @NonNull MyDataCallBack<AccountModel> callBack) {

        getApi().facebookAssociate(fbToken, new Gson().toJson(accountModel)).enqueue(callBack);
    }

    /**
     * Each request looks the API up through App.getApiHelper() at call time instead of keeping its
     * own reference.
     */
    public static MedanApi getApi() {
        return App.getApiHelper().getMedanApi();
    }

    /**
     * Same request shape as facebookAssociate but to the login endpoint; the callback is required.
     */
    public static void facebookLogin(String fbToken,
                                     AccountModel accountModel,
                                     @NonNull MyDataCallBack<AccountModel> callBack) {
        getApi().facebookLogin(fbToken, new Gson().toJson(accountModel)).enqueue(callBack);

    }

    /**
     * getUserData has already stored a non-null server user. This lambda stores the value again in
     * App and preferences, which on a failed request is the cached preferences copy. The listener
     * then receives it even when it is null.
     */
    public static void loadDataAfterLogin(DataListener<UserModel> listener) {
        getUserData(false, (model) -> {
            if (model != null) {
                App.setUserModel(model);
                PreferencesHelper.setUserModel(model);
            }
            if (listener != null)
                listener.onRecordLoad(model);
        });
    }

    /**
     * The cached version is published first, so App has a value before the request returns. A
     * successful response then overwrites both App and the preferences copy.
     */
    public static void getAppVersion() {
        App.setAppVersion(PreferencesHelper.getAppVersion());

        getApi().get(appRef).enqueue(new MyDataCallBack<AppModel>(AppModel.class) {
            @Override
            public void onResponse(Result<AppModel> result) {
                if (result.isSuccessful()) {
                    AppModel appModel = result.getData();
                    App.setAppVersion(appModel.getVersion());
                    PreferencesHelper.setAppVersion(appModel.getVersion());
                }
            }
        });
    }

    public static void getFacebookAccount(String accessToken,
                                          @NonNull MyDataCallBack<AccountModel> callBack) {
        getApi().getFacebookAccount(accessToken).enqueue(callBack);
    }

    /**
     * Returns the DAO's log LiveData at once. The request replaces the table and hands the
     * listener its own snapshot list when it completes, and the listener is not called on failure.
     */
    public static LiveData<List<LogModel>> getLogs(DataSnapshotListener<List<MySnapshot<LogModel>>> recordLoadedListener) {
        getApi().getArray(logsRef + "/" + getUid())
                .enqueue(new MyDataCallBack<LogModel[]>(LogModel[].class) {
                    @Override
                    public void onResponse(Result<LogModel[]> result) {
                        if (result.isSuccessful()) {
                            LogModel[] array = result.getData();
                            array = array == null ? new LogModel[]{} : array;
                            List<MySnapshot<LogModel>> snapshotList = new ArrayList<>();

                            for (int i = 0; i < array.length; i++) {
                                // Gives every entry a non-empty key: an entry with timestamp 42
                                // and no key gets idKey "42".
                                if (TextUtils.isEmpty(array[i].getIdKey())) {
                                    array[i].setIdKey(String.valueOf(array[i].getTimestamp()));
                                }
                                snapshotList.add(new MySnapshot<>(array[i]));
                            }

                            // Keys filled in above are stored too, because the same array objects
                            // are written.
                            updateLogsInDb(array);

                            if (recordLoadedListener != null) {
                                recordLoadedListener.onRecordLoaded(snapshotList);
                            }
                        }
                    }
                });


        return App.db.logsDao().getAll();
    }

    /**
     * Runs on a new thread. deleteAll comes before insertAll, so afterwards the table holds
     * exactly the given array.
     */
    private static void updateLogsInDb(LogModel[] array) {
        new Thread(() -> {
            App.db.logsDao().deleteAll();
            App.db.logsDao().insertAll(Arrays.asList(array));
        }).start();
    }

    /**
     * The callback runs on the worker thread and only when the key exists locally, so a missing
     * key produces no call at all.
     */
    public static void getService(String serviceKey, DataSnapshotListener<MySnapshot<ServiceModel>> callback) {
        new Thread(() -> {
            ServiceModel serviceModel = App.db.servicesDao().getByKey(serviceKey);
            if (serviceModel != null) {
                callback.onRecordLoaded(new MySnapshot<>(serviceModel));
            }
        }).start();
    }

    /**
     * Delivers the subscription's services one at a time from a worker thread. A serviceLimit of
     * zero or less means no limit; otherwise at most serviceLimit non-null rows are sent.
     */
    public static void getServicesChild(String subscpKey, int serviceLimit, DataSnapshotListener<MySnapshot<ServiceModel>> recordLoadedListener) {
        new Thread(() -> {
            List<ServiceModel> servicesList = App.db.servicesDao().getBySubscriptionKey(subscpKey);

            int count = 0;
            for (ServiceModel serviceModel : servicesList) {
                if (serviceModel == null)
                    continue;

                // The limit is checked before count++. With limit 2 and rows [A, null, B, C], A
                // and B are delivered, the null is skipped and C breaks the loop.
                if (serviceLimit > 0 && count >= serviceLimit)
                    break;
                count++;

                recordLoadedListener.onRecordLoaded(new MySnapshot<>(serviceModel));
            }
        }).start();
    }

    /**
     * Reads sim/<phoneNumber>. The listener is called only on success, with whatever data the
     * result holds.
     */
    public static void getSimData(String phoneNumber, DataListener<SimInfoModel> listener) {
        getApi().get(simRef + "/" + phoneNumber)
                .enqueue(new MyDataCallBack<SimInfoModel>(SimInfoModel.class) {
                    @Override
                    public void onResponse(Result<SimInfoModel> result) {
                        if (result.isSuccessful()) {
                            if (listener != null) {
                                listener.onRecordLoad(result.getData());
                            }
                        }
                    }
                });
    }

    /**
     * Unlike getService, this always calls the listener: with a snapshot when the key exists
     * locally, otherwise with null.
     */
    public static void getSubscription(String operator, String subscpKey, @NonNull DataSnapshotListener<MySnapshot<SubscriptionModel>> recordLoadedListener) {
        new Thread(() -> {
            SubscriptionModel subscriptionModel = App.db.subscriptionDao().getByKey(subscpKey);
            if (subscriptionModel != null) {
                recordLoadedListener.onRecordLoaded(new MySnapshot<>(subscriptionModel));
            } else {
                recordLoadedListener.onRecordLoaded(null);
            }
        }).start();
    }

    /**
     * The listener is called once on the worker thread, with one snapshot per DAO row in DAO
     * order.
     */
    public static void getSubscriptions(String operator,
                                        DataSnapshotListener<List<MySnapshot<SubscriptionModel>>> recordLoadedListener) {
        new Thread(() -> {
            List<SubscriptionModel> array = App.db.subscriptionDao().getByOperator(operator);
            List<MySnapshot<SubscriptionModel>> snapshotList = new ArrayList<>();

            for (int i = 0; i < array.size(); i++) {
                snapshotList.add(new MySnapshot<>(array.get(i)));
            }

            recordLoadedListener.onRecordLoaded(snapshotList);
        }).start();
    }

    /**
     * Dereferences accountModel, so a call while logged out throws NullPointerException. saveUser
     * and the notification methods check the account before calling it.
     */
    @NonNull
    public static String getUid() {
        return getAccountModel().getUserId();
    }

    /**
     * With isRefresh false, the listener waits for the response. It gets the server user on
     * success, which may be null, or the preferences copy on failure. With isRefresh true, it gets
     * the preferences copy immediately, and the response only updates App and preferences.
     */
    public static void getUserData(boolean isRefresh, DataListener<UserModel> modelDataListener) {
        getApi().get(userRef + "/" + getUid())
                .enqueue(new MyDataCallBack<UserModel>(UserModel.class) {
                    @Override
                    public void onResponse(Result<UserModel> result) {
                        UserModel userModel;
                        if (result.isSuccessful()) {
                            userModel = result.getData();

                            // No user on the server yet (null) leaves the local user in place.
                            if (userModel != null) {
                                App.setUserModel(userModel);
                                PreferencesHelper.setUserModel(userModel);
                            }
                        } else {
                            // On failure the cached preferences copy is used so callers still get
                            // a user; it is not pushed into App here.
                            userModel = PreferencesHelper.getUserModel();
                        }

                        if (!isRefresh && modelDataListener != null) {
                            modelDataListener.onRecordLoad(userModel);
                        }
                    }
                });

        // This runs right after enqueue, so for a refresh the listener sees the cached user before
        // any network result.
        if (modelDataListener != null && isRefresh) {
            modelDataListener.onRecordLoad(PreferencesHelper.getUserModel());
        }
    }

    /**
     * Builds the home favourites list. Each key of sim1's favourites gives a snapshot with slot 0,
     * then each key of sim2's gives one with slot 1. Each snapshot is enabled according to that
     * SIM's status in App. With no user, the listener gets an empty list.
     */
    public static void getUserHomeServicesChild(@NonNull DataListener<List<MySnapshot<ServiceModel>>> listener) {
        new Thread(() -> {
            MySnapshot<ServiceModel> mySnapshot;
            UserModel userModel = App.getUserModel();
            if (userModel == null) {
                listener.onRecordLoad(new ArrayList<>());
                return;
            }
            List<MySnapshot<ServiceModel>> snapshotList = new ArrayList<>();

            if (userModel.getSim1() != null) {
                for (String key : userModel.getSim1().getFavoriteService().keySet()) {
                    ServiceModel model = App.db.servicesDao().getByKey(key);
                    mySnapshot = new MySnapshot<>(model);
                    mySnapshot.setSimSlot(0);
                    mySnapshot.setEnabled(App.isSim1Ok());
                    snapshotList.add(mySnapshot);
                }
            }

            if (userModel.getSim2() != null) {
                // Iterates a copy of sim2's favourites, so the key set is fixed when the loop
                // starts.
                for (String key : new HashMap<>(userModel.getSim2().getFavoriteService()).keySet()) {
                    ServiceModel model = App.db.servicesDao().getByKey(key);
                    mySnapshot = new MySnapshot<>(model);
                    mySnapshot.setSimSlot(1);
                    mySnapshot.setEnabled(App.isSim2Ok());
                    snapshotList.add(mySnapshot);
                }
            }

            listener.onRecordLoad(snapshotList);
        }).start();

    }

    /**
     * Same shape for active subscriptions: at most two snapshots, one per SIM whose active
     * subscription key is non-empty, with slot 0 for sim1 and 1 for sim2.
     */
    public static void getUserHomeSubscriptionsChild(DataListener<List<MySnapshot<SubscriptionModel>>> listener) {
        new Thread(() -> {
            MySnapshot<SubscriptionModel> mySnapshot;
            UserModel userModel = App.getUserModel();
            if (userModel == null) {
                // With no user the thread ends without calling the listener.
                return;
            }
            List<MySnapshot<SubscriptionModel>> snapshotList = new ArrayList<>();

            if (userModel.getSim1() != null && !TextUtils.isEmpty(userModel.getSim1().getActiveSubscription())) {
                SubscriptionModel subscriptionModel = App.db.subscriptionDao().getByKey(userModel.getSim1().getActiveSubscription());
                mySnapshot = new MySnapshot<>(subscriptionModel);
                mySnapshot.setSimSlot(0);
                mySnapshot.setEnabled(App.isSim1Ok());
                snapshotList.add(mySnapshot);
            }

            if (userModel.getSim2() != null && !TextUtils.isEmpty(userModel.getSim2().getActiveSubscription())) {
                SubscriptionModel subscriptionModel = App.db.subscriptionDao().getByKey(userModel.getSim2().getActiveSubscription());
                mySnapshot = new MySnapshot<>(subscriptionModel);
                mySnapshot.setSimSlot(1);
                mySnapshot.setEnabled(App.isSim2Ok());
                snapshotList.add(mySnapshot);
            }
            listener.onRecordLoad(snapshotList);

        }).start();
    }

    /**
     * Returns "pro" for a Facebook account whose user is paid, "facebook" for other Facebook
     * accounts, and "free" otherwise, including when logged out. isPaid is read only for Facebook
     * accounts, and then App.getUserModel() must be non-null.
     */
    public static String getUserType() {
        return isFacebookLogin() && App.getUserModel().isPaid() ? "pro" :
                (isFacebookLogin() ?
                        "facebook" : "free");
    }

    /**
     * A null account gives false, so a logged-out state counts as not Facebook.
     */
    public static boolean isFacebookLogin() {
        return getAccountModel() != null && getAccountModel().getType().equals("facebook");
    }

    public static boolean isLogin() {
        return getAccountModel() != null;
    }

    /**
     * Fetches the operator credit numbers and assigns local ids. It publishes them to App,
     * replaces the table on a worker thread, then calls the listener with App's list. That call
     * can happen before the database write finishes.
     */
    public static void loadOperatorCreditNumber(DataSnapshotListener<List<OperatorCreditNumberModel>> listener) {
        getApi().getArray(operatorCreditNumbersRef)
                .enqueue(new MyDataCallBack<OperatorCreditNumberModel[]>(OperatorCreditNumberModel[].class) {
                    @Override
                    public void onResponse(Result<OperatorCreditNumberModel[]> result) {
                        if (result.isSuccessful()) {
                            OperatorCreditNumberModel[] creditNumberModels = result.getData();

                            creditNumberModels = creditNumberModels == null ?
                                    new OperatorCreditNumberModel[]{} : creditNumberModels;

                            // Local ids derived from the current time
                            long unid = new Date().getTime();
                            // Ids are the clock value plus the index: at clock value 5000, three
                            // entries get ids 5000, 5001 and 5002.
                            for (int i = 0; i < creditNumberModels.length; i++) {
                                creditNumberModels[i].setId(unid + i);
                            }

                            App.setOperatorCreditNumbers(Arrays.asList(creditNumberModels));

                            // The lambda needs an effectively final reference, and
                            // creditNumberModels was reassigned above.
                            OperatorCreditNumberModel[] finalCreditNumberModels = creditNumberModels;
                            new Thread(() -> {
                                App.db.operatorCreditNumbersDao().deleteAll();
                                App.db.operatorCreditNumbersDao().insertAll(Arrays.asList(finalCreditNumberModels));
                            }).start();

                            if (listener != null) {
                                listener.onRecordLoaded(App.getOperatorCreditNumbers());
                            }
                        }
                    }
                });
    }

    /**
     * Unsubscribe reads getUid(), which depends on accountModel, so it runs before the account is
     * dropped.
     */
    public static void logout() {
        FirebaseHelper.unSubscribeNotifications();
        accountModel = null;
        new Thread(() -> {
            // Runs on a new thread, so logout returns before the local session data is gone.
            App.db.clearUserSession();
        }).start();
    }


    /**
     * Passes false for isRefresh, so the listener waits for the server response rather than
     * getting the cached user first. Only App is updated here; getUserData already wrote
     * preferences on success.
     */
    public static void refreshUserData(DataListener<UserModel> listener) {
        getUserData(false, (user) -> {
            if (user != null) {
                App.setUserModel(user);
            }
            if (listener != null) {
                listener.onRecordLoad(user);
            }
        });
    }

    /**
     * Sends the serialized user to the anonymous login endpoint, and the caller's callback
     * receives the raw result.
     */
    public static void registerAnonymously(
            UserModel userModel,
            @NonNull MySimpleCallBack callBack) {

        getApi().loginAnonymous(new Gson().toJson(userModel))
                .enqueue(callBack);
    }

    /**
     * Deletes logs/<uid>/<idKey>. An empty key sends no request. The result is only logged, and
     * the local log table is left as it is.
     */
    public static void removeLog(LogModel model) {
        if (!TextUtils.isEmpty(model.getIdKey()))
            getApi().remove(logsRef + "/" + getUid() + "/" + model.getIdKey())
                    .enqueue(new MySimpleCallBack() {
                        @Override
                        public void onResponse(SimpleResult result) {
                            Log.d(TAG, "onResponse: removeLog: " + result.isSuccessful());
                            Log.d(TAG, "onResponse: removeLog: " + result.getMsg());
                        }
                    });
    }

    /**
     * Stores the SIM info under sim/<simNumber>, the path getSimData reads. It uses a plain
     * Retrofit Callback, so the outcome is only logged.
     */
    public static void saveSimData(SimInfoModel simDetailModel) {
        String phoneNumber = simDetailModel.getSimNumber();
        addSerialToSimReference(simDetailModel.getSimSerial(), phoneNumber);
        getApi().set(simRef + "/" + phoneNumber, new Gson().toJson(simDetailModel))
                .enqueue(new Callback<GetResponse>() {
                    @Override
                    public void onFailure(Call<GetResponse> call, Throwable t) {
                        Log.d(TAG, "onFailure: " + t.getMessage());
                    }

                    @Override
                    public void onResponse(Call<GetResponse> call, Response<GetResponse> response) {
                        Log.d(TAG, "onResponse: " + response.isSuccessful());
                    }
                });
    }

    /**
     * Only while logged in: uploads the user to user/<uid>. Without an account nothing happens and
     * callBack is never called.
     */
    public static void saveUser(UserModel userModel, MySimpleCallBack callBack) {
        if (getAccountModel() != null) {
            getApi().set(userRef + "/" + getUid(), new Gson().toJson(userModel))
                    .enqueue(new MySimpleCallBack() {
                        @Override
                        public void onResponse(SimpleResult result) {
                            if (callBack != null) {
                                callBack.onResponse(result);
                            }
                        }
                    });

            // Runs without waiting for the upload, so App and preferences hold the new user even
            // if the request later fails.
            new Thread(() -> {
                PreferencesHelper.setUserModel(userModel);
                App.setUserModel(userModel);
            }).start();
        }
    }

    public static void saveUserModel(MySimpleCallBack callBack) {
        saveUser(App.getUserModel(), callBack);
        // This preferences write happens even when logged out, since saveUser then does nothing.
        new Thread(() -> PreferencesHelper.setUserModel(App.getUserModel())).start();
    }

    /**
     * Sends the active subscriptions of SIMs without favourite services to the server.
     */
    public static void set3FavoriteServices(MyDataCallBack<UserModel> callback) {
        // Needs a non-null App user and a set account, because getUid and the SIM getters are used
        // without checks.
        UserModel userModel = App.getUserModel();


        String userId = getUid();
        Map<String, Integer> serviceSlotMap = new HashMap<>();
        Map<String, Boolean> sim1Favs = new HashMap<>();
        if (userModel.getSim1() != null) {
            sim1Favs = userModel.getSim1().getFavoriteService();
        }

        Map<String, Boolean> sim2Favs = new HashMap<>();
        for (String servKey : sim1Favs.keySet()) {
            serviceSlotMap.put(servKey, 0);
        }

        if (userModel.getSim2() != null) {
            sim2Favs = new HashMap<>(userModel.getSim2().getFavoriteService());
            for (String servKey : sim2Favs.keySet()) {
                serviceSlotMap.put(servKey, 1);
            }
        }

        // Each value stays "" unless its SIM exists and has no favourites. For example, sim1 with
        // two favourites and sim2 with none and active subscription s sends "" and s.
        String activeSubscriptionSim1 = "";
        String activeSubscriptionSim2 = "";
        if (sim1Favs.size() < 1 && userModel.getSim1() != null) {
            activeSubscriptionSim1 = userModel.getSim1().getActiveSubscription();
        }
        if (sim2Favs.size() < 1 && userModel.getSim2() != null) {
            activeSubscriptionSim2 = userModel.getSim2().getActiveSubscription();
        }

        activeSubscriptionSim1 = App.getUserModel().getSim1() == null ? "" : activeSubscriptionSim1;

        getApi().setPreFavoriteServices(userId, activeSubscriptionSim1, activeSubscriptionSim2)
                .enqueue(new MyDataCallBack<UserModel>(UserModel.class) {
                    @Override
                    public void onResponse(Result<UserModel> result) {
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                    }
                });
    }

    /**
     * Must be called with the signed-in account before any call that uses getUid. Passing null
     * makes isLogin false, but unlike logout it neither unsubscribes nor clears the database.
     */
    public static void setAccountModel(AccountModel accountModel) {
        FirebaseHelper.accountModel = accountModel;
    }

    /**
     * Subscribes the device to the messaging topic named by the user id; it does nothing while
     * logged out or when the id is empty.
     */
    public static void subscribeNotifications() {
        if (FirebaseHelper.isLogin()) {
            if (!TextUtils.isEmpty(getUid())) {
                FirebaseMessaging.getInstance().subscribeToTopic(getUid());
            }
        }
    }

    public static void test() {
        getApi().set("path", "data");
        getApi().push("path", "data", ApiHelper.WEB_PARAM_YES);

        getApi().get("");
        getApi().getArray("");
    }

    /**
     * Reads getUid, so it must run while the account is still set, which is why logout calls it
     * first.
     */
    public static void unSubscribeNotifications() {
        if (FirebaseHelper.isLogin()) {
            if (!TextUtils.isEmpty(getUid())) {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(getUid());
            }
        }
    }
}
