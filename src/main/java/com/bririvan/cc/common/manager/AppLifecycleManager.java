/*
 * A lazily made singleton registers itself with the Application once, on init. It keeps a count
 * that rises on each activity creation and falls on each destruction, and hasAliveActivity reads
 * that count. Only create and destroy are counted, so a stopped but undestroyed activity still
 * counts as alive. Activities created before init are not counted.
 */
package com.bririvan.cc.common.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Counts the app's live activities, so that code started from outside (e.g. a notification) can
 * tell whether the app is running.
 */
public class AppLifecycleManager implements Application.ActivityLifecycleCallbacks {
    private static AppLifecycleManager instance;

    private final Application application;
    private boolean registered;
    private int aliveActivities;

    private AppLifecycleManager(Context context) {
        // Keeps only the application context, so the static instance does not hold on to the
        // activity that first asked for it.
        application = (Application) context.getApplicationContext();
    }

    /**
     * Synchronized, so two threads calling it at once cannot make two instances.
     */
    public static synchronized AppLifecycleManager getInstance(Context context) {
        if (instance == null) {
            instance = new AppLifecycleManager(context);
        }
        return instance;
    }

    /**
     * Starts counting; later calls do nothing.
     */
    public void init() {
        if (!registered) {
            application.registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    public boolean hasAliveActivity() {
        return aliveActivities > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        aliveActivities++;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        aliveActivities--;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
