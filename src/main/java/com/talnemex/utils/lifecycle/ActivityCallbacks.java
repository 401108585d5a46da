/*
 * Each of the seven methods receives the activity the event concerns. onActivityCreated also gets
 * the saved state Bundle, and onActivitySaveInstanceState gets the Bundle to write into.
 */
package com.talnemex.utils.lifecycle;

import android.app.Activity;
import android.os.Bundle;

/**
 * Activity lifecycle events, registered through {@link ActivityLifecycleRegistrar}.
 */
public interface ActivityCallbacks {
    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityStarted(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityStopped(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onActivityDestroyed(Activity activity);
}
