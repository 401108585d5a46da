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
                final androidx.appcompat.app.d.a builder = new androidx.appcompat.app.d.a(activity);
                builder.v("Device ID");
                builder.h(DeviceIdUtils.getDeviceId(BaseApplication.requireInstance()));
                builder.q(android.R.string.ok, null);
                builder.x();
            }
        }
    }
}
