/*
 * Announces a user change by sending an "on_user_changed_action" intent through TvBroadcastManager
 * and records when it last did so. postUserChanged queues the SecurityManager refresh and the
 * broadcast on the main thread, in that order.
 */
package com.talnemex.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.talnemex.v3.entities.SecurityManager;

public class UserChangeNotifier {
    private static UserChangeNotifier instance;
    private long lastChangeTime;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UserChangeNotifier() {
    }

    public static UserChangeNotifier getInstance(){
        if(instance == null){
            instance = new UserChangeNotifier();
        }
        return instance;
    }

    public void postUserChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SecurityManager.INSTANCE.refresh();
                broadcastUserChanged();
            }
        });
    }

    public void broadcastUserChanged() {
        // Epoch milliseconds; 0 until the first broadcast. Called directly, this skips the
        // refresh, stays on the caller's thread, and throws IllegalStateException if
        // TvBroadcastManager is uninitialized.
        lastChangeTime = System.currentTimeMillis();
        final Intent userChangeBroadcast = new Intent("on_user_changed_action");
        final TvBroadcastManager broadcastManager = TvBroadcastManager.getInstance();
        broadcastManager.sendBroadcast(userChangeBroadcast);
    }

    public long getLastChangeTime() {
        return lastChangeTime;
    }
}
