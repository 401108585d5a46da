/*
 * Each of the six overridden callbacks skips a null activity and otherwise writes one debug entry.
 * The tag argument is the literal string "this", not the logger instance, and it is followed by
 * the callback name and the activity's Class object. No state is kept between calls, so entries
 * appear in whatever order the platform delivers the callbacks.
 */
package com.talnemex.utils;

import android.app.Activity;
import android.os.Bundle;

import common.android.lifecycle.adapters.ActivityCallbacksAdapter;

/**
 * Logs each overridden activity lifecycle callback at debug level with the activity's class. Other
 * callbacks are left to ActivityCallbacksAdapter.
 */
public class ActivityLifecycleLogger extends ActivityCallbacksAdapter {


	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		// A null activity produces no entry at all, rather than a log line with a missing class.
		if (activity != null) {
			TvLogger.logDebugFormattedByTag("this", "onActivityCreated:", activity.getClass());
		}
	}

	
	@Override
	public void onActivityDestroyed(Activity activity) {
		if (activity != null) {
			TvLogger.logDebugFormattedByTag("this", "onActivityDestroyed:", activity.getClass());
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (activity != null) {
			TvLogger.logDebugFormattedByTag("this", "onActivityPaused:", activity.getClass());
		}
	}

	@Override
	public void onActivityResumed(Activity activity) {
		if (activity != null) {
			TvLogger.logDebugFormattedByTag("this", "onActivityResumed:", activity.getClass());
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
		if (activity != null) {
			TvLogger.logDebugFormattedByTag("this", "onActivityStarted:", activity.getClass());
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {
		if (activity != null) {
			TvLogger.logDebugFormattedByTag("this", "onActivityStopped:", activity.getClass());
		}
	}
}
