package com.elrador.onlinebris.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elrador.onlinebris.R;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit service of the bank server, whose address is the base_url string resource.
 * Every accessor returns the same service.
 */
public class ApiClient {
    private static final long DEFAULT_TIMEOUT_SECONDS = 60;
    /** The last base URL read, for callers whose context is gone (a detached fragment). */
    private static String lastBaseUrl;

    private final ApiInterface api;

    public ApiClient(Context context) {
        this(context, DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    public ApiClient(Context context, long timeout, TimeUnit unit) {
        if (context != null) {
            lastBaseUrl = context.getString(R.string.base_url);
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout, unit)
                .readTimeout(timeout, unit)
                .writeTimeout(timeout, unit)
                .build();
        api = new Retrofit.Builder()
                .baseUrl(lastBaseUrl)
                .client(client)
                // Replies reach their callbacks on the main thread, where they touch the views.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create(c.e.b.f.newGson()))
                .build()
                .create(ApiInterface.class);
    }

    /** The travel screens pass the travel service's key; the one server here needs none. */
    public ApiClient(Context context, String apiKey) {
        this(context);
    }

    public ApiClient(Context context, String apiKey, long timeout, TimeUnit unit) {
        this(context, timeout, unit);
    }

    public ApiInterface getApi() {
        return api;
    }

    public ApiInterface getService() {
        return api;
    }

    public ApiInterface getApiService() {
        return api;
    }

    public ApiInterface getApiInterface() {
        return api;
    }
}
