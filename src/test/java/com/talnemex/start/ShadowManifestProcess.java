package com.talnemex.start;

import android.app.ActivityManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.List;

/**
 * Robolectric runs the app in a process named after the package; a phone runs it in the process that the
 * manifest names (android:process=":Main"), which the app checks before its main-process start. Registered for
 * every test and the start in robolectric.properties.
 */
@Implements(ActivityManager.class)
public class ShadowManifestProcess extends ShadowActivityManager {
    @Implementation
    @Override
    protected List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses() {
        List<ActivityManager.RunningAppProcessInfo> processes = super.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            process.processName = RuntimeEnvironment.getApplication().getApplicationInfo().processName;
        }
        return processes;
    }
}
