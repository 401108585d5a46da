/*
 * Works out whether the app is in the foreground from activity pause and resume callbacks. A
 * counter of resumed activities drops on each pause; at zero a task is posted that, 1501 ms later,
 * marks the app as background, sends a broadcast and notifies listeners. A resume within 1500 ms
 * of that pause cancels the task, so switching between activities produces no background event.
 */
package com.talnemex.utils.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

import com.talnemex.utils.TvBroadcastManager;
import com.talnemex.utils.TvLogger;

import common.android.lifecycle.adapters.ActivityCallbacksAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Detects if the application went to foreground/background: when an activity is paused and
 * no other activity is resumed shortly after, the app is considered to have entered background.
 */
public class ForegroundNotifier extends ActivityCallbacksAdapter {

    private static ForegroundNotifier instance;

    private ForegroundNotifier() {
    }

    public static ForegroundNotifier getInstance() {
        if (instance == null) {
            instance = new ForegroundNotifier();
        }

        return instance;
    }

    private int activityCount = 0;

    /**
     * Starts true; volatile, so reads from other threads see the latest value.
     */
    private volatile boolean inBackground = true;
    /**
     * Is -1 before any pause, so an early resume counts as a quick return only while uptime is at
     * most 1499 ms.
     */
    private long lastPausedAt = -1;
    private final List<ForegroundListener> listeners = new CopyOnWriteArrayList<ForegroundListener>();
    private Runnable backgroundTask = new Runnable() {
        @Override
        public void run() {
            onEnterBackground();
            notifyBackground();
        }
    };

    /**
     * Bound to the looper of the thread that first calls getInstance; the delayed task and the
     * first report from registerListener run there.
     */
    private Handler handler = new Handler();

    private static final String TAG = "ForegroundBackgroundSwitchNotifier";

    private void notifyBackground() {
        for (final ForegroundListener l : listeners) {
            l.onBackground();
        }
    }

    private void notifyForeground(Activity activity) {
        for (final ForegroundListener l : listeners) {
            l.onForeground(activity);
        }
    }

    private void broadcastForegroundState(boolean foreground) {
        final Intent foregroundStateIntent = new Intent("ForegroundBackgroundState");
        foregroundStateIntent.putExtra("Foreground", foreground);
        TvBroadcastManager.getInstance().sendBroadcast(foregroundStateIntent);
    }

    private void onEnterBackground() {
        if (!inBackground) {
            TvLogger.logDebug(TAG, "onBackground ");
            inBackground = true;
            broadcastForegroundState(false);
        }
    }

    private void onEnterForeground() {
        if (inBackground) {
            TvLogger.logDebug(TAG, "onForeground ");
            inBackground = false;
            broadcastForegroundState(true);
        }
    }

    public void addListener(ForegroundListener listener) {
        listeners.add(listener);
    }

    /**
     * Adds the listener at once and posts a report of the current state, foreground with the
     * tracked activity or background; since the post runs later, a regular notification can arrive
     * first.
     */
    public void registerListener(ForegroundListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isInBackground()) {
                    listener.onBackground();
                } else {
                    listener.onForeground(CurrentActivityTracker.getCurrentActivity());
                }
            }
        });
        addListener(listener);
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    public abstract static class ForegroundListenerAdapter implements ForegroundListener {
        @Override
        public void onBackground() {
        }
    }

    public interface ForegroundListener {
        void onForeground(Activity activity);
        void onBackground();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activityCount--;
        TvLogger.logDebug(TAG, "Activity onPaused " + activity.getClass() + " " + activityCount);

        if (activityCount <= 0) {
            // the background switch is delayed, so a quickly following resume can cancel it
            lastPausedAt = SystemClock.uptimeMillis();
            // Fires no earlier than lastPausedAt + 1501, one ms past the 1500 ms window that
            // onActivityResumed treats as a quick return.
            handler.postDelayed(backgroundTask, 1501);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityCount++;
        TvLogger.logDebugFormatted(TAG, "Activity onResumed ", activity.getClass(), " ", activityCount);

        // resumed while the background switch is still pending
        final boolean justStarted = SystemClock.uptimeMillis() - lastPausedAt <= 1500;

        // Example with a pause at 10000: a resume at 10800 cancels the task and stays in
        // foreground without notifying listeners; a resume at 12000 follows the task that ran at
        // 11501, so listeners get onForeground.
        if (inBackground && !justStarted) {
            onEnterForeground();
            notifyForeground(activity);
        } else if (justStarted) {
            handler.removeCallbacks(backgroundTask);

            onEnterForeground();
        }
    }
}
