/*
 * Process-wide static state that other classes read and write directly. It holds three context
 * aliases, the open ad database, the app-open ad manager, the current activity and the latest
 * proxy state. onCreate fills the contexts and the database, so any read of them before it runs
 * gets null.
 */
package com.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.app.vpn.MainActivity2;
import com.github.shadowsocks.bg.BaseService;

/**
 * App-wide state. MainActivity2 records itself in activity and mainActivity while it runs, and the
 * proxy state it is told of in proxyState.
 */
public class App extends Application {
    public static Context context;
    public static Context appContext;
    public static Context adContext;
    public static MainActivity2 activity;
    public static MainActivity2 mainActivity;
    public static Activity currentActivity;
    public static SQLiteDatabase database;
    public static AppOpenManager appOpenManager;
    /**
     * Starts as Idle, so isProxyActive returns false until Connected is stored here.
     */
    public static BaseService.State proxyState = BaseService.State.Idle;
    /** True from a rewarded-ad request until its load callback answers. */
    static boolean adLoading;

    @Override
    public void onCreate() {
        super.onCreate();
        // All three aliases point to the same Application object.
        context = appContext = adContext = this;
        // Opened once per process and shared; AdLauncher.showInterstitial runs its queries on it.
        database = new AdDatabaseHelper(this).getWritableDatabase();
    }

    /** Ads are served only for ad type 4 (AdMob); any other stored type runs without ads. */
    public static boolean isAdFree() {
        return AdHelper.getAdType() != 4;
    }

    public static boolean isAdLoading() {
        return adLoading;
    }

    public static boolean isProxyActive() {
        return proxyState == BaseService.State.Connected;
    }
}
