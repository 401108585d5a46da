package com.talnemex.tools.dev.console.commands;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.talnemex.utils.lifecycle.CurrentActivityTracker;

public final class LaunchAppCommand implements Command {
    @Override
    public void execute(String filter) {
        Context context = CurrentActivityTracker.getCurrentActivity();
        if (context != null) {

            final PackageManager packageManager = context.getPackageManager();
            try {
                final String appToTest = "com.talnemex.test";
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, which selects the store branch.
                final Intent testApp = packageManager.getLaunchIntentForPackage(appToTest);
                if (testApp != null) {
                    context.startActivity(testApp);
                } else {
                    //App is not installed

                    //go to market app in order to install the proposed app
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW);
                    goToMarket.setData(Uri.parse("market://details?id=" + appToTest));
                    goToMarket.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(goToMarket);
                }
            } catch (ActivityNotFoundException e) {
                //no activity found to handle the intent
            }
        }
    }
}
