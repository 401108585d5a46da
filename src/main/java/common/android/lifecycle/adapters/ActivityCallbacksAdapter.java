package common.android.lifecycle.adapters;

import android.app.Activity;
import android.os.Bundle;

import com.talnemex.utils.lifecycle.ActivityCallbacks;

/**
 * Empty {@link ActivityCallbacks}; subclasses override only the events they need.
 */
public abstract class ActivityCallbacksAdapter implements ActivityCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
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

    /**
     * Nothing is written to outState here, so a subclass that needs state kept across recreation
     * must add it.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
