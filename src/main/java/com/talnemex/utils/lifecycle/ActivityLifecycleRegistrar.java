/*
 * Registers ActivityCallbacks with the application: on API 14 and later they are wrapped in an
 * ActivityCallbackDelegate and registered with the platform; on older versions they are only
 * appended to a static, locked list.
 */
package com.talnemex.utils.lifecycle;

import android.app.Application;
import android.os.Build;

import java.util.ArrayList;

public class ActivityLifecycleRegistrar {
    private final static ArrayList<ActivityCallbacks> pendingCallbacks = new ArrayList<>();

    public static void registerCallbacks(Application application, ActivityCallbacks callbacks) {
        if (Build.VERSION.SDK_INT >= 14) {
            application.registerActivityLifecycleCallbacks(new ActivityCallbackDelegate(callbacks));
        } else {
            synchronized (pendingCallbacks) {
                pendingCallbacks.add(callbacks);
            }
        }
    }
}
