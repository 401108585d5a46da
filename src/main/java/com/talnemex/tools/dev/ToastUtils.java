package com.talnemex.tools.dev;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.talnemex.utils.lifecycle.CurrentActivityTracker;

public class ToastUtils {
    /**
     * Shows toast with message
     *
     * @param message - message to show
     */
    public static void showToast(String message) {
        showToastWithDuration(message, Toast.LENGTH_SHORT);
    }

    /**
     * Shows toast with message and duration
     *
     * @param message  - message to show
     * @param duration - duration of toast length
     */
    public static void showToastWithDuration(final String message, final int duration) {
        // Null or empty messages are dropped without showing anything.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        final Activity activity = CurrentActivityTracker.getCurrentActivity();

        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread, because the activity may start finishing
                    // after the post and before this runs.
                    if (!activity.isFinishing()) {
                        Toast.makeText(activity, message, duration).show();
                    }
                }
            });
        }
    }
}
