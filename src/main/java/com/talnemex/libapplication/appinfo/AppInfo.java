/*
 * Static helpers for the running app's version, configured strings and locale layout. Version code
 * and name come from a new PackageInfo lookup on each call. Core version, app name, storefront and
 * platform are string resources named in AppResourceIds. Language and layout direction come from
 * the current resource configuration.
 */
package com.talnemex.libapplication.appinfo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;

import com.talnemex.libapplication.AppResourceIds;

/**
 * Application facts read from the package manager and the app's resources.
 */
public final class AppInfo {

    private AppInfo() {
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is installed while it runs, so the checked lookup failure is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * Version name with the version code, e.g. "1.2.3 (45)".
     */
    public static String getVersionLabel(Context context) {
        // Does two package lookups, one for each part.
        return getVersionName(context) + " (" + getVersionCode(context) + ")";
    }

    public static String getCoreVersion(Context context) {
        return context.getString(AppResourceIds.app_core_version);
    }

    public static String getAppName(Context context) {
        return context.getString(AppResourceIds.app_name);
    }

    public static String getStorefront(Context context) {
        return context.getString(AppResourceIds.config_storefront);
    }

    public static String getPlatform(Context context) {
        return context.getString(AppResourceIds.config_platform);
    }

    public static String getLocaleLanguage(Context context) {
        // Language code only, e.g. "en" for an en_US locale.
        return context.getResources().getConfiguration().locale.getLanguage();
    }

    public static boolean isRightToLeft(Context context) {
        // True only when the configuration's layout direction is right-to-left.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
