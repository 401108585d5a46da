/*
 * Shows an alert dialog on the current activity telling the user that a command is deprecated,
 * with the command text formatted into the message. Nothing is shown when no activity is tracked
 * or that activity is finishing, so the notice can be lost without any sign.
 */
package com.talnemex.tools.dev.console;

import android.app.Activity;

import com.talnemex.tools.dev.StringResources;
import com.talnemex.utils.lifecycle.CurrentActivityTracker;

public class DeprecatedCommandListener implements ConsoleListener {
    @Override
    public void onCommand(final String command) {
        final Activity activity = CurrentActivityTracker.getCurrentActivity();
        if (activity != null) {
            if (!activity.isFinishing()) {
                final String message = activity.getString(StringResources.debug_tools_deprecated_console_command_message, command);
                final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                builder.setTitle(StringResources.debug_tools_deprecated_console_command_title);
                builder.setMessage(message);
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            }
        }
    }
}
