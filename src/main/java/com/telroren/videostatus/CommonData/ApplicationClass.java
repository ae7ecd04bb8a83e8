package com.telroren.videostatus.CommonData;

import android.app.Application;
import android.content.Context;

/**
 * The application: gives PreferenceManager its context and holds the flags that tell which video
 * feeds are loaded and whether the player was opened from My Download.
 */
public class ApplicationClass extends Application {
    private static Context context;

    public static boolean isTrendingApiLoaded, isCategoryApiLoaded, isLanguageApiLoaded, isDownloaded;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
