/*
 * Abstract BroadcastReceiver base giving subclasses a protected CopyOnWriteArrayList of callbacks
 * that can be iterated while other threads modify it.
 */
package com.talnemex.libcommonutils.callbacks;

import android.content.BroadcastReceiver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class CallbackReceiver<TCallback> extends BroadcastReceiver {
	protected final List<TCallback> callbacks = new CopyOnWriteArrayList<>();
}
