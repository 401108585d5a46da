/*
 * Coalesces runnables posted through post onto an Android Handler, which is bound to the
 * constructing thread's Looper, so that only the latest one runs. While one is queued, a new post
 * just replaces it. Otherwise the object posts itself after delayMs, or after the remainder of
 * minIntervalMs if the last scheduling was more recent. When the Handler fires, run executes the
 * stored runnable and clears the pending state.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

public class ThrottledRunnable implements Runnable {

    private volatile boolean pending;

    private final Handler handler;

    private final long delayMs;
    private final long minIntervalMs;

    private Runnable pendingRunnable;
    /**
     * Time of the last scheduling, not of the last run; cancel resets it to 0, so the next post
     * takes the delayMs path.
     */
    private long lastRunTime;

    public ThrottledRunnable(long delay, long minInterval, TimeUnit unit) {
        this.delayMs = TimeUnit.MILLISECONDS.convert(delay, unit);
        this.minIntervalMs = TimeUnit.MILLISECONDS.convert(minInterval, unit);
        handler = new Handler();
    }

    @Override
    public void run() {
        runPending();
    }

    /**
     * Runs under the lock that post also takes; after cancel the stored runnable is null and
     * nothing happens.
     */
    private synchronized void runPending() {
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
            pending = false;
        }
    }

    private void postDelayed(Runnable r) {
        pending = true;
        pendingRunnable = r;
        lastRunTime = System.currentTimeMillis();
        // Removing first keeps at most one copy of this object queued.
        handler.removeCallbacks(this);
        handler.postDelayed(this, delayMs);
    }

    private void postWithDelay(Runnable r, long delayMs) {
        pending = true;
        pendingRunnable = r;
        lastRunTime = System.currentTimeMillis();
        handler.removeCallbacks(this);
        handler.postDelayed(this, delayMs);
    }

    private void setPending(Runnable r) {
        // Replaces the stored runnable without rescheduling, so the timer started by the earlier
        // post still decides when it runs.
        pendingRunnable = r;
    }

    public synchronized void cancel() {
        handler.removeCallbacks(this);
        pending = false;
        pendingRunnable = null;
        lastRunTime = 0;
    }

    synchronized public void post(Runnable r) {
        final long now = System.currentTimeMillis();
        final long elapsed = now - lastRunTime;

        // Elapsed exactly equal to minIntervalMs takes the last branch with a delay of 0.
        if (pending) {
            setPending(r);
        } else if (elapsed > minIntervalMs) {
            postDelayed(r);
        } else {
            // Delay is the remainder of the minimum interval, e.g. minInterval 500 ms, last post
            // 200 ms ago: runs in 300 ms.
            postWithDelay(r, minIntervalMs - elapsed);
        }
    }

}
