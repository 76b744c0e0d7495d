package com.rendario.punjabistatus.retrofit.API;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import volley.Config_URL;

/**
 * Builds the Retrofit client for the app's server.
 */
public class RetrofitApiClient {

    /**
     * Type 0 is the app's own server (Config_URL.SITE_URL), the only one the app asks for. A new
     * client is built on each call, so a changed SITE_URL takes effect. Callbacks run on the main
     * thread, as Retrofit does by default on a device.
     */
    public static Retrofit getClient(int type) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(Config_URL.SITE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        handler.post(command);
                    }
                })
                .build();
    }
}
