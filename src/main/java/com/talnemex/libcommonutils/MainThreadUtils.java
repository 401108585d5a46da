/*
 * Sends Runnables to the main thread through one Handler bound to the main Looper, which the
 * nested holder class creates on first use.
 */
package com.talnemex.libcommonutils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class MainThreadUtils {

    public static void postToMainThread(Runnable runnable) {
        HandlerHolder.handler.post(runnable);
    }

    public static void postToMainThreadDelayed(Runnable runnable, TimeUnit unit, long time) {
        // TimeUnit.toMillis saturates at Long.MAX_VALUE instead of overflowing.
        HandlerHolder.handler.postDelayed(runnable, unit.toMillis(time));
    }

    /**
     * On the main thread the task runs at once, ahead of anything already queued; on any other
     * thread it is posted to the back of the queue.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            HandlerHolder.handler.post(runnable);
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }

    private static class HandlerHolder {
        private static Handler handler = new Handler(Looper.getMainLooper());
    }

}
