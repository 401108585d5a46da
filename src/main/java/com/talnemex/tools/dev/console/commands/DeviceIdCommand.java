/*
 * Ignores its argument and shows the device ID from DeviceIdUtils, read with the application
 * instance, in an OK-only dialog on the current activity. Nothing happens when no activity is
 * tracked or that activity is finishing.
 */
package com.talnemex.tools.dev.console.commands;

import android.app.Activity;

import com.talnemex.libapplication.BaseApplication;
import com.talnemex.libdeviceutils.DeviceIdUtils;
import com.talnemex.utils.lifecycle.CurrentActivityTracker;

public final class DeviceIdCommand implements Command {
    @Override
    public void execute(String value) {
        final Activity activity = CurrentActivityTracker.getCurrentActivity();
        if (activity != null) {
            if (!activity.isFinishing()) {
                final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle("Device ID");
                builder.setMessage(DeviceIdUtils.getDeviceId(BaseApplication.requireInstance()));
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            }
        }
    }
}
