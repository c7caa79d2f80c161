package com.zenrilor.li.api;

import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.zenrilor.li.application.MyApplication;

import java.util.HashMap;
import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class BaseApi {

    /**
     * Preferences key of the API host; the services' paths do not collide, so one host serves all.
     */
    public static final String API_HOST_KEY = "spApiHostKey";
    public static final String DEFAULT_API_HOST = "http://api-host.example/";

    protected static final Retrofit RETROFIT = build();
    protected static final Retrofit RETROFIT_GET = build();
    protected static final Retrofit NEWS_RETROFIT_GET = build();
    protected static final Retrofit M_Z_RETROFIT_GET = build();

    /**
     * The parameters every RETROFIT_GET call starts from; a new map each call.
     */
    protected static HashMap<String, Object> getHashMap() {
        return new HashMap<String, Object>();
    }

    private static Retrofit build() {
        String host = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance())
                .getString(API_HOST_KEY, DEFAULT_API_HOST);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(GsonConverterFactory.create())
                // Results reach the callers on the main thread.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
    }
}
