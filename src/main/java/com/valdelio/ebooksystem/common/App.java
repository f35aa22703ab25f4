/*
 * Keeps the running Application in a static so that code without a Context can reach it, and
 * starts DBFlow when the process starts.
 */
package com.valdelio.ebooksystem.common;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * The application: starts what the app needs and shows toasts from anywhere.
 */
public class App extends Application {

    /**
     * Null until onCreate runs, so getContext returns null before then.
     */
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FlowManager.init(this);
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Does nothing before onCreate or with null text; Toast needs a Looper thread, so call this
     * from the main thread.
     */
    public static void ShowToast(String text) {
        if (instance == null || text == null) return;
        Toast.makeText(instance, text, Toast.LENGTH_SHORT).show();
    }
}
