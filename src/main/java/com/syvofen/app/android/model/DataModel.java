/*
 * Keeps the cached subscription and service lists current. Each fetch calls the API asynchronously
 * and, when the call succeeds, replaces the matching Room table on a new thread by deleting every
 * row and inserting the response. The static pair chains the two requests, subscriptions first,
 * and reports the outcome through SuccessInterface, while the instance methods report nothing.
 * refreshData is the broad refresh: it requests both lists and the app version, and when
 * FirebaseHelper.isLogin is true it also loads credit data and logs and refreshes the user record,
 * fetching both lists again once that finishes.
 */
package com.syvofen.app.android.model;

import com.syvofen.app.android.App;
import com.syvofen.app.android.api.MyDataCallBack;
import com.syvofen.app.android.api.Result;
import com.syvofen.app.android.firebase.FirebaseHelper;

import java.util.Arrays;
import java.util.List;

public class DataModel {
    /**
     * Created on the first getInstance call and reused afterward; the private constructor blocks
     * other instances.
     */
    private static DataModel instance;

    private DataModel() {}

    public static DataModel getInstance() {
        if (instance == null) {
            instance = new DataModel();
        }
        return instance;
    }

    /**
     * Delegates to FirebaseHelper.getLogs with null as its only argument.
     */
    public void fetchLogs() {

        FirebaseHelper.getLogs(null);
    }

    public void fetchSubscriptions() {
        App.getApiHelper().getMedanApi().getAllSubscriptions()
                .enqueue(new MyDataCallBack<SubscriptionModel[]>(SubscriptionModel[].class) {
                    @Override
                    public void onResponse(Result<SubscriptionModel[]> result) {
                        if (result.isSuccessful()) {
                            // The delete and insert run on their own thread, away from the thread
                            // that delivered the response.
                            new Thread(() -> {
                                SubscriptionModel[] subscriptionModels = result.getData();
                                // A null payload becomes an empty array, so a successful response
                                // with no data leaves the table empty.
                                List<SubscriptionModel> subscriptionModelList =

                                        Arrays.asList(subscriptionModels == null ? new SubscriptionModel[0] : subscriptionModels);
                                // Deleting first drops rows the server no longer returns; the
                                // table is briefly empty before the insert.
                                App.db.subscriptionDao().deleteAll();
                                App.db.subscriptionDao().insertAll(subscriptionModelList);
                            }).start();
                        }
                    }
                });
    }

    public void fetchServices() {

        App.getApiHelper().getMedanApi().getAllServices()
                .enqueue(new MyDataCallBack<ServiceModel[]>(ServiceModel[].class) {
                    @Override
                    public void onResponse(Result<ServiceModel[]> result) {
                        if (result.isSuccessful()) {
                            new Thread(() -> {


                                ServiceModel[] serviceModels = result.getData();
                                List<ServiceModel> servicesModels =

                                        Arrays.asList(serviceModels == null ? new ServiceModel[0] : serviceModels);
                                App.db.servicesDao().deleteAll();
                                App.db.servicesDao().insertAll(servicesModels);
                            }).start();
                        }
                    }
                });
    }

    /**
     * Called only by the static fetchSubscriptions, after its subscriptions request has succeeded.
     */
    private static void fetchServices(SuccessInterface successInterface) {
        App.getApiHelper().getMedanApi().getAllServices()
                .enqueue(new MyDataCallBack<ServiceModel[]>(ServiceModel[].class) {
                    @Override
                    public void onResponse(Result<ServiceModel[]> result) {
                        if (result.isSuccessful()) {

                            new Thread(() -> {
                                ServiceModel[] serviceModels = result.getData();
                                List<ServiceModel> servicesModels =

                                        Arrays.asList(serviceModels == null ? new ServiceModel[0] : serviceModels);
                                App.db.servicesDao().deleteAll();
                                App.db.servicesDao().insertAll(servicesModels);
                            }).start();
                        }
                        // Reports the services outcome right after the write thread starts, so
                        // rows may still be changing when onData runs; a failure touches no table
                        // and reports false.
                        successInterface.onData(result.isSuccessful());
                    }
                });
    }

    /**
     * Reports true only when both the subscriptions and the services requests succeed; a failed
     * subscriptions request reports false and never requests services.
     */
    public static void fetchSubscriptions(SuccessInterface successInterface) {
        App.getApiHelper().getMedanApi().getAllSubscriptions()
                .enqueue(new MyDataCallBack<SubscriptionModel[]>(SubscriptionModel[].class) {
                    @Override
                    public void onResponse(Result<SubscriptionModel[]> result) {
                        if (result.isSuccessful()) {
                            // Subscription rows are written while the services request is in
                            // flight.
                            new Thread(() -> {
                                SubscriptionModel[] subscriptionModels = result.getData();
                                List<SubscriptionModel> subscriptionModelList =

                                        Arrays.asList(subscriptionModels == null ? new SubscriptionModel[0] : subscriptionModels);
                                App.db.subscriptionDao().deleteAll();
                                App.db.subscriptionDao().insertAll(subscriptionModelList);
                            }).start();
                            // services are fetched next; the callback reports once they arrive
                            fetchServices(successInterface);
                        } else successInterface.onData(false);
                    }
                });
    }

    /**
     * The first two fetches and the version request run whatever the login state.
     */
    public void refreshData() {
        fetchSubscriptions();
        fetchServices();
        FirebaseHelper.getAppVersion();
        if (FirebaseHelper.isLogin()) {
            // Passes null where a callback could go.
            FirebaseHelper.loadOperatorCreditNumber(null);
            fetchLogs();
            // After the user record refreshes, both lists are requested again, so a refresh while
            // logged in issues each list request twice.
            FirebaseHelper.refreshUserData(model -> {
                fetchSubscriptions();
                fetchServices();
            });
        }
    }

    /**
     * Receives a single flag once the chained fetch ends, true or false.
     */
    public interface SuccessInterface {
        void onData(boolean success);
    }
}
