/*
 * Ignores its argument and opens the system Settings screen from the current activity with request
 * code 0, logging each step. With no tracked activity, it only logs the first message.
 */
package com.talnemex.tools.dev.console.commands;

import android.app.Activity;
import android.content.Intent;

import com.talnemex.utils.TvLogger;
import com.talnemex.utils.lifecycle.CurrentActivityTracker;

public class OpenSettingsCommand implements Command {
    @Override
    public void execute(String filter) {
        TvLogger.logDebugByTag("OpenSettings", "run()");

        final Activity activity = CurrentActivityTracker.getCurrentActivity();
        if (activity != null) {
            TvLogger.logDebugByTag("OpenSettings", "start settings activity");
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            activity.startActivityForResult(intent, 0);
        }
    }
}
