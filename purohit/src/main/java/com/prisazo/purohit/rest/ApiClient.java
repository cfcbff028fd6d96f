/*
 * Builds and caches one Retrofit instance for the API, using Gson for JSON and delivering answers
 * on the main thread. getClient builds a new instance whenever BASE_URL differs from the URL the
 * cached one was built with, which lets the tests point it at a mock server.
 */
package com.prisazo.purohit.rest;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    /**
     * Retrofit rejects a base URL that does not end in "/", so any replacement value must keep the
     * trailing slash.
     */
    public static String BASE_URL = "http://ams.school.example/api-2/";
    private static Retrofit retrofit = null;
    /**
     * The BASE_URL the cached instance was built with; null until the first build.
     */
    private static String retrofitUrl = null;

    public static Retrofit getClient() {
        if (retrofit == null || !BASE_URL.equals(retrofitUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    // answers reach the screens on the main thread, as on a device
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            new Handler(Looper.getMainLooper()).post(command);
                        }
                    })
                    .build();
            retrofitUrl = BASE_URL;
        }
        return retrofit;
    }
}
