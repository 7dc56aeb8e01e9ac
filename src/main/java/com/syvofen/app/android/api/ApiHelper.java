package com.syvofen.app.android.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiHelper {
    public static final int WEB_PARAM_NO = -1;
    public static final int WEB_PARAM_YES = 1;
    private static final String TAG = ApiHelper.class.getSimpleName();
    /**
     * Callbacks run on the main thread, as the screens that handle them expect, whatever runtime
     * Retrofit detects.
     */
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final OkHttpClient okHttpClient;
    /**
     * Default base url, used whenever getRetrofit gets an empty one. The system property
     * backend.url points the app at another server, such as the stand-in backend on this machine.
     */
    private String baseUrl = System.getProperty("backend.url", "https://backend.example/");

    public ApiHelper(OkHttpClient okHttpClient) {
        this.okHttpClient = okHttpClient;
    }

    private <T> T getApi(Class<T> tClass) {
        // A new Retrofit instance is built on every call; all share the single OkHttpClient.
        return getRetrofit(baseUrl).create(tClass);
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public MedanApi getMedanApi() {
        return getApi(MedanApi.class);
    }

    /**
     * No base url is set, so the services created from this need full urls in their endpoints.
     */
    public Retrofit getPureRetrofit() {
        Retrofit.Builder builder = new Retrofit.Builder()
                .client(okHttpClient)
                .callbackExecutor(mainThread::post)
                .addConverterFactory(GsonConverterFactory.create());

        return builder.build();
    }

    public Retrofit getRetrofit(String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = this.baseUrl;
        }

        Retrofit.Builder builder = new Retrofit.Builder()
                .client(okHttpClient)
                .callbackExecutor(mainThread::post)
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create());

        return builder.build();
    }
}
