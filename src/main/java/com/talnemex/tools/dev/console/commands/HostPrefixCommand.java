package com.talnemex.tools.dev.console.commands;

import android.text.TextUtils;

import com.talnemex.libapplication.BaseApplication;
import com.talnemex.libcommonutils.AppRestarter;
import com.talnemex.libcommonutils.MainThreadUtils;
import com.talnemex.utils.StringPreference;

import java.util.concurrent.TimeUnit;

public class HostPrefixCommand extends UrlSettingCommand {

    public HostPrefixCommand(StringPreference setting, String label) {
        super(setting, label);
    }

    @Override
    public void execute(String prefix) {
        final String value = setting.getDefaultValue();
        if (TextUtils.isEmpty(prefix)) {
            super.execute(value);
        } else {
            super.execute(value.replaceFirst("//", "//"+prefix+"-"));
        }

        // auto-restart the app after changing the server host
        MainThreadUtils.postToMainThreadDelayed(
                PlaceholderTask.instance,
                TimeUnit.MILLISECONDS, RESTART_DELAY);
    }

    /**
     * Restarts the app, then ends with throw null, which raises NullPointerException.
     */
    static void triggerCrash() {
        AppRestarter.restartApp(BaseApplication.requireInstance());
        // never returns normally
        throw null;
    }

    private static final long RESTART_DELAY = 2000L;
}
