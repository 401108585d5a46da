/*
 * Reads recent logcat output, sends it to Bugsnag as an INFO report, and confirms with a dialog on
 * the current activity. Any Throwable along the way is swallowed, so a failure shows nothing.
 */
package com.talnemex.tools.dev.console.commands;

import android.app.Activity;

import com.talnemex.libbugsnag.BugsnagBase;
import com.talnemex.libbugsnag.BugsnagManager;
import com.talnemex.libcommonutils.HashUtils;
import com.talnemex.tools.dev.console.LogcatTV;
import com.talnemex.utils.TvLogger;
import com.talnemex.utils.lifecycle.CurrentActivityTracker;

public final class ShowLogsCommand implements Command {
    @Override
    public void execute(String value) {
        try {
            // Example: "5" gives 5000 lines, while "200" stays 200 and is raised to the 3000
            // minimum, as are 0, negative numbers and unparsable input.
            final int kb = HashUtils.parseIntOrDefault(value, LOGS_SIZE_DEFAULT);

            // small values are taken as thousands of lines
            final int lines = (kb < 10) ? kb * 1000 : kb;
            final int logsSize =
                    (lines < LOGS_SIZE_DEFAULT) ? LOGS_SIZE_DEFAULT : lines;

            // -t N prints only the last N lines and exits instead of streaming, and -v time adds
            // timestamps.
            String[] command = new String[]{
                    "logcat",
                    "-t", Integer.toString(logsSize),
                    "-v", "time",
                    "brief"
            };

            // The capacity is only a starting size taken from the line count, not a limit, because
            // the builder grows as needed.
            final int initialBufferSize = logsSize + 1;
            final StringBuilder sb = new StringBuilder(initialBufferSize);

            final StringBuilder output = TvLogger.readCommandOutput(sb, command);

            BugsnagManager.notifyFiltered(new LogcatTV(), output.toString(), BugsnagBase.Severity.INFO);

            final Activity activity = CurrentActivityTracker.getCurrentActivity();
            if (activity != null) {
                if (!activity.isFinishing()) {
                    final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                    builder.setTitle("Message");
                    builder.setMessage("Logs are sent");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.show();
                }
            }
        } catch (Throwable ex) {
            //ignore
        }
    }

    private static final int LOGS_SIZE_DEFAULT = 3000;
}
