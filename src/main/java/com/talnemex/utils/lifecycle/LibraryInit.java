/*
 * On any received broadcast, registers ForegroundNotifier and CurrentActivityTracker as activity
 * lifecycle callbacks on the BaseApplication instance; each receipt performs both registrations
 * again.
 */
package com.talnemex.utils.lifecycle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnemex.libapplication.BaseApplication;

public class LibraryInit extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityLifecycleRegistrar.registerCallbacks(BaseApplication.requireInstance(), ForegroundNotifier.getInstance());
        ActivityLifecycleRegistrar.registerCallbacks(BaseApplication.requireInstance(), CurrentActivityTracker.getInstance());
    }
}
