/*
 * Reads the platform status bar height and switches the status bar between two theme colors, each
 * guarded by an API level check.
 */
package com.talnemex.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import androidx.core.content.res.ResourcesCompat;

public class StatusBarUtils {

	public static int getStatusBarHeight(Context context) {
		int result = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int resourceId = context.getResources().getIdentifier("status_bar_height",
					"dimen", "android");
			// getIdentifier returns 0 when the dimen is absent, so the height stays 0, as it does
			// below KitKat.
			if (resourceId > 0) {
				result = context.getResources().getDimensionPixelSize(resourceId);
			}
		}
		return result;
	}

	public static void setStatusBarTranslucent(Activity activity, boolean newStatus) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// true picks the translucent color and false the solid one, both resolved against the
			// activity's theme.
			int color = newStatus
					? ResourcesCompat.getColor(activity.getResources(), R.color.status_bar_translucent, activity.getTheme())
					: ResourcesCompat.getColor(activity.getResources(), R.color.status_bar_solid, activity.getTheme());
			activity.getWindow().setStatusBarColor(color);
		}
	}
}
