/*
 * Implements TvBroadcastManager on top of LocalBroadcastManager, so broadcasts sent here reach
 * only receivers registered through the same process-local manager. A single instance is created
 * under a lock on the first request.
 */
package com.talnemex.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LocalBroadcastRegistry extends TvBroadcastManager {

	private static final Object lock = new Object();

	private LocalBroadcastManager manager;
	private static TvBroadcastManager instance3;

	public static TvBroadcastManager getInstance(Context context) {
		synchronized (lock) {
			if (instance3 == null) {
				// Only the application context is kept, so the singleton does not retain the first
				// caller's activity.
				instance3 = new LocalBroadcastRegistry(context.getApplicationContext());
			}
			return instance3;
		}
	}

	private LocalBroadcastRegistry(Context context) {
		manager = LocalBroadcastManager.getInstance(context);
	}

	@Override
	public void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
		manager.registerReceiver(receiver, intentFilter);
	}

	
	@Override
	public void registerReceiverWithFlags(BroadcastReceiver receiver, IntentFilter intentFilter, int flags) {
		// The flags are dropped, and the receiver is registered as a plain local receiver.
		registerReceiver(receiver, intentFilter);
	}

	@Override
	public void sendBroadcast(Intent broadcast) {
		manager.sendBroadcast(broadcast);
	}

	@Override
	public void unregisterReceiver(BroadcastReceiver receiver) {
		manager.unregisterReceiver(receiver);
	}
}
