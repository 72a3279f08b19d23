package com.utils;

/**
 * Loads an app-open ad when AdHelper has a non-empty app-open ID: the first run creates
 * App.appOpenManager, and later runs reload through it.
 */
class AppOpenLoader implements Runnable{
    @Override
    public void run() {
        if(!AdHelper.getAppOpenId().equals("")) {
            if (App.appOpenManager == null) {
                App.appOpenManager = new AppOpenManager(App.context, AdHelper.getAppOpenId());
            } else {
                App.appOpenManager.loadAd();
            }
        }
    }
}
