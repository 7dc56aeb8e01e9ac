/*
 * Retrofit interface for the backend's PHP endpoints, which read, write, push and remove data by
 * path, and look up services, subscriptions and Facebook accounts. Every call returns the same
 * GetResponse wrapper, which MyDataCallBack or MySimpleCallBack decodes. The relative paths
 * resolve against the base url of the Retrofit instance that creates the interface. A call does
 * nothing until it is executed or enqueued.
 */
package com.syvofen.app.android.api;

import com.syvofen.app.android.api.response.GetResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface MedanApi {
    @FormUrlEncoded
    @POST("firebase/get.php")
    Call<GetResponse> get(@Field("path") String path);


    @FormUrlEncoded
    @POST("firebase/get_array.php")
    Call<GetResponse> getArray(@Field("path") String path);

    @GET("firebase/get_all_services.php")
    Call<GetResponse> getAllServices();

    @GET("firebase/get_all_subscriptions.php")
    Call<GetResponse> getAllSubscriptions();

    @FormUrlEncoded
    @POST("firebase/get_facebook_account.php")
    Call<GetResponse> getFacebookAccount(@Field("facebook_id") String id);

    @FormUrlEncoded
    @POST("firebase/get_pre_favorite_services.php")
    Call<GetResponse> getPreFavoriteServices(@Field("subscriptionKey") String subscriptionKey);

    /**
     * A List field sends one repeated pair per element: keys a and b become
     * serviceKeys[]=a&serviceKeys[]=b.
     */
    @FormUrlEncoded
    @POST("firebase/get_services.php")
    Call<GetResponse> getServices(@Field("serviceKeys[]") List<String> serviceKeys);

    @FormUrlEncoded
    @POST("firebase/get_subscription_services.php")
    Call<GetResponse> getSubscriptionServices(@Field("subscriptionKey") String subscriptionKey);

    /**
     * Both lists are sent as repeated fields in the same body; an empty list adds no pair for that
     * name.
     */
    @FormUrlEncoded
    @POST("firebase/get_subscriptions.php")
    Call<GetResponse> getSubscriptions(@Field("operators[]") List<String> operatorKeys, @Field("subscriptionKeys[]") List<String> subscriptionKeys);

    @FormUrlEncoded
    @POST("firebase/set.php")
    Call<GetResponse> set(@Field("path") String path, @Field("data") String data);


    @FormUrlEncoded
    @POST("firebase/set_pre_favorite_services.php")
    Call<GetResponse> setPreFavoriteServices(@Field("userId") String userId, @Field("sim1SubscriptionKey") String sim1Key, @Field("sim2SubscriptionKey") String sim2Key);

    /**
     * Unlike set, push carries an extra int field, returnData, alongside path and data.
     */
    @FormUrlEncoded
    @POST("firebase/push.php")
    Call<GetResponse> push(@Field("path") String path, @Field("data") String data, @Field("returnData") int returnData);

    /**
     * Posts to the same register endpoint as setSecure, but sends only the path.
     */
    @FormUrlEncoded
    @POST("api/customer/register.php")
    Call<GetResponse> pushSecure(@Field("path") String path);

    @FormUrlEncoded
    @POST("firebase/remove.php")
    Call<GetResponse> remove(@Field("path") String path);

    @FormUrlEncoded
    @POST("firebase/login_anonymous.php")
    Call<GetResponse> loginAnonymous(@Field("data") String data);

    @FormUrlEncoded
    @POST("firebase/facebook_login.php")
    Call<GetResponse> facebookLogin(@Field("facebook_id") String facebook_id, @Field("data") String data);

    @FormUrlEncoded
    @POST("firebase/facebook_associate.php")
    Call<GetResponse> facebookAssociate(@Field("facebook_id") String facebook_id, @Field("data") String data);


    /**
     * Same endpoint as pushSecure, with a data field added.
     */
    @FormUrlEncoded
    @POST("api/customer/register.php")
    Call<GetResponse> setSecure(@Field("path") String path, @Field("data") String data);
}
