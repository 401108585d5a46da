/*
 * Static helpers that read the advertising id and the screen geometry of the running application.
 * Each one catches failures, logs them under one tag and returns null instead of throwing, so
 * callers must null-check every result.
 */
package com.talnemex.advertisement.device;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.talnemex.advertisement.info.AdInfo;
import com.talnemex.advertisement.info.AdInfoFetcher;
import com.talnemex.libapplication.BaseApplication;
import com.talnemex.libdeviceutils.DisplayUtils;
import com.talnemex.utils.TvLogger;

public class AdUtils {
	private static final String LOG_TAG = "com.talnemex.advertisement.j.b";

	public static String getAdvertisingId() {
		return getAdvertisingIdOrNull(BaseApplication.requireInstance());
	}

	/**
	 * Returns the id only when ad info is available and the user has not limited ad tracking;
	 * missing info, limited tracking or any Throwable, errors included, all give null.
	 */
	public static String getAdvertisingIdOrNull(final Context context) {
		try {
			final AdInfo adInfo = AdInfoFetcher.getAdInfo(context);
			if (adInfo != null && !adInfo.isLimitAdTrackingEnabled()) {
				return adInfo.getAdvertisingId();
			}
		} catch (Throwable throwable) {
			TvLogger.logErrorByTagThrowable(LOG_TAG, throwable);
		}

		return null;
	}

	public static DisplayMetrics getDisplayMetrics() {
		try {
			final WindowManager wm = (WindowManager) BaseApplication.requireInstance().getSystemService(Context.WINDOW_SERVICE);
			final DisplayMetrics metrics = new DisplayMetrics();
			// Fills the metrics of the default display; any exception here, such as a missing
			// window service, makes the method return null.
			wm.getDefaultDisplay().getMetrics(metrics);
			return metrics;
		} catch (Exception e) {
			TvLogger.logErrorByTagThrowable(LOG_TAG, e);
		}

		return null;
	}

	public static Point getScreenSize() {
		try {
			return DisplayUtils.getLandscapeDisplaySize(BaseApplication.requireInstance());
		} catch (Exception e) {
			TvLogger.logErrorByTagThrowable(LOG_TAG, e);
		}

		return null;
	}
}
