/*
 * Hands the binder delivered to onServiceConnected to one waiting thread through a single-slot
 * blocking queue; takeBinder blocks until the service connects and may be called only once per
 * instance.
 */
package com.talnemex.advertisement.info;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talnemex.utils.TvLogger;

import java.util.concurrent.LinkedBlockingQueue;

public class AdInfoConnection implements ServiceConnection {
	boolean bound = false;
	private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

	public IBinder takeBinder() throws InterruptedException {
		// The flag is set before taking, so even an interrupted take leaves the instance spent and
		// any later call throws.
		if (bound) throw new IllegalStateException();
		bound = true;
		return binderQueue.take();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		try {
			// If the slot is already full, put blocks until the binder is taken; an interrupt
			// drops the binder after logging.
			binderQueue.put(service);
		} catch (InterruptedException e) {
			TvLogger.logDebugFormatted(this, e);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
}
