package com.telroren.videostatus.CommonData;

import android.os.Handler;
import android.os.Looper;

import com.telroren.videostatus.Activity.SplashActivity;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;

/**
 * Builds the Retrofit client on SplashActivity.baseUrl. Callbacks are delivered on the main
 * thread, as on a device, because every caller touches views in them.
 */
public class ApiClient {

    public static Retrofit getClient() {
        final Handler handler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(SplashActivity.baseUrl)
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable runnable) {
                        handler.post(runnable);
                    }
                })
                .build();
    }
}
