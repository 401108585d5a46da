/*
 * Sets up Crashlytics when a broadcast arrives. It initializes Firebase, enables crash collection,
 * registers a Crashlytics log sink with TvLogger and a Crashlytics reporter with ErrorReporter. It
 * then tags reports with the device language and this package's version name.
 */
package com.talnemex.libtvcrashlytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talnemex.utils.TvLogger;

import java.util.Locale;

public class LibraryInit extends BroadcastReceiver {

    /**
     * Looks up this package's versionName. If the lookup throws NameNotFoundException, the error
     * is logged and null is returned, and that null becomes the app_core_version key value.
     */
    private String getAppVersion(Context context) {
        String version = null;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            TvLogger.logDebugFormatted(this, "appVer: ", version);
        } catch (PackageManager.NameNotFoundException e) {
            TvLogger.logErrorThrowable(this, e);
        }
        return version;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Firebase has to be initialized before FirebaseCrashlytics.getInstance is called on the
        // next line.
        FirebaseApp.initializeApp(context);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCrashlyticsCollectionEnabled(true);

        TvLogger.addSinkProvider(new CrashlyticsTree(crashlytics));
        com.talnemex.utils.ErrorReporter.INSTANCE.addReporter(new CrashlyticsLogger(crashlytics));

        //additional info
        crashlytics.setCustomKey("language", Locale.getDefault().getLanguage());
        crashlytics.setCustomKey("app_core_version", getAppVersion(context));
    }
}
