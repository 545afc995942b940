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

    private final Context context;
    private final long timeout;
    private final TimeUnit unit;
    private ApiInterface api;

    public ApiClient(Context context) {
        this(context, DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    /** The service is built on first use: a screen may make its client before its context is attached. */
    public ApiClient(Context context, long timeout, TimeUnit unit) {
        this.context = context;
        this.timeout = timeout;
        this.unit = unit;
    }

    private synchronized ApiInterface service() {
        if (api != null) return api;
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
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiInterface.class);
        return api;
    }

    /** The travel screens pass the travel service's key; the one server here needs none. */
    public ApiClient(Context context, String apiKey) {
        this(context);
    }

    public ApiClient(Context context, String apiKey, long timeout, TimeUnit unit) {
        this(context, timeout, unit);
    }

    public ApiInterface getApi() {
        return service();
    }

    public ApiInterface getService() {
        return service();
    }

    public ApiInterface getApiService() {
        return service();
    }

    public ApiInterface getApiInterface() {
        return service();
    }
}
