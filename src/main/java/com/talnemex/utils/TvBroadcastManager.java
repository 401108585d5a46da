/*
 * Holds one process-wide broadcast implementation. initialize must run before getInstance, which
 * otherwise throws IllegalStateException. A second initialize also throws unless reset has cleared
 * the instance first. Subclasses supply sending and receiver registration.
 */
package com.talnemex.utils;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;

public abstract class TvBroadcastManager {
    private static TvBroadcastManager instance;

    public static void reset() {
        instance = null;
    }

    public static TvBroadcastManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException("TvLocalBroadcastManager not initialized!");
        }
        return getInstanceOrNull();
    }

    /**
     * Returns null before initialization instead of throwing.
     */
    public static TvBroadcastManager getInstanceOrNull() {
        return instance;
    }

    /**
     * Passing null leaves the manager uninitialized, so a later initialize still succeeds.
     */
    public static void initialize(TvBroadcastManager instance) {
        if (TvBroadcastManager.instance != null) {
            throw new IllegalStateException("TvLocalBroadcastManager already initialized");
        }
        TvBroadcastManager.instance = instance;
    }

    public abstract void sendBroadcast(Intent intent);

    public abstract void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter);

    public abstract void registerReceiverWithFlags(BroadcastReceiver receiver, IntentFilter intentFilter, int flags);

    public abstract void unregisterReceiver(BroadcastReceiver receiver);
}
