/*
 * Adapts the app's own ActivityCallbacks type to the platform's
 * Application.ActivityLifecycleCallbacks, so ActivityLifecycleRegistrar can pass it to
 * Application.registerActivityLifecycleCallbacks. Each of the seven lifecycle methods forwards its
 * arguments unchanged to the wrapped object, and equality and hashing are forwarded as well.
 */
package com.talnemex.utils.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Delegates {@link Application.ActivityLifecycleCallbacks} to {@link ActivityCallbacks}.
 */
final class ActivityCallbackDelegate implements Application.ActivityLifecycleCallbacks {

    /**
     * Target of every forwarded call; set once in the constructor.
     */
    private final ActivityCallbacks delegate;

    public ActivityCallbackDelegate(ActivityCallbacks delegate) {
        this.delegate = delegate;
    }

    /**
     * Equality comes from the wrapped callbacks: equals asks the wrapped object whether it equals
     * o, and hashCode returns the wrapped object's hash.
     */
    @Override
    public boolean equals(Object o) {
        return delegate.equals(o);
    }

    @Override
    public int hashCode() {
        return delegate.hashCode();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        delegate.onActivityCreated(activity, savedInstanceState);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        delegate.onActivityDestroyed(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        delegate.onActivityPaused(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        delegate.onActivityResumed(activity);
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        delegate.onActivitySaveInstanceState(activity, outState);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        delegate.onActivityStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        delegate.onActivityStopped(activity);
    }
}
