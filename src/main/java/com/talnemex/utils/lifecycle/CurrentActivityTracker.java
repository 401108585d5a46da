package com.talnemex.utils.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import common.android.lifecycle.adapters.ActivityCallbacksAdapter;

import java.lang.ref.WeakReference;

/**
 * Keeps only the latest activity. Pause, stop and destroy never clear it, so a finished activity
 * stays returned until it is collected.
 */
public class CurrentActivityTracker extends ActivityCallbacksAdapter {
    private static final CurrentActivityTracker instance = new CurrentActivityTracker();

    // weak reference, so the previous activity is not leaked
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    private CurrentActivityTracker() {
    }

    /**
     * Returns the last created, started or resumed activity, or null if it is no longer referenced.
     */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static CurrentActivityTracker getInstance() {
        return instance;
    }

    /**
     * Each create, start or resume replaces the reference. The last of these callbacks wins.
     */
    private void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrentActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        setCurrentActivity(activity);
    }
}
