/*
 * Fans one incoming broadcast out to the app's other receivers. onReceive maps the action through
 * actionAliases and asks PackageManager for receivers matching that action. findReceivers then
 * keeps those in this package other than this class and creates them by reflection. Each one gets
 * the original context and intent, and failures are logged and skipped so the rest still run.
 */
package com.talnemex.libapplication;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.talnemex.utils.TvLogger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class MultipleBroadcastReceiver extends BroadcastReceiver {
    // Maps a received action to the action under which the app's own receivers are looked up.
    private static final Hashtable<String, String> actionAliases = new Hashtable<>();

    static {
        actionAliases.put("com.android.vending.INSTALL_REFERRER", "com.android.vending.INSTALL_REFERRER_COMPAT");
    }

    private List<BroadcastReceiver> findReceivers(List<ResolveInfo> receivers, String action, String ownerPackage) {
        final List<BroadcastReceiver> res = new ArrayList<>();
        final String currentClassName = MultipleBroadcastReceiver.class.getName();

        for (ResolveInfo resolveInfo : receivers) {
            if (resolveInfo.activityInfo.packageName.equals(ownerPackage)) {
                // Skipping this class stops a new instance from repeating the same lookup and
                // dispatching to itself without end.
                if (!TextUtils.equals(currentClassName, resolveInfo.activityInfo.name)) {
                    try {
                        // The class needs a no-arg constructor and must be a BroadcastReceiver
                        // subclass. A missing class, a failing constructor or the wrong type is
                        // caught, and that entry is dropped.
                        final Class<?> clz = Class.forName(resolveInfo.activityInfo.name);
                        res.add((BroadcastReceiver) clz.newInstance());
                    } catch (Exception e) {
                        TvLogger.logDebugFormatted(this, e);
                    }
                }
            }
        }

        return res;
    }

    private boolean dispatchToReceiver(BroadcastReceiver broadcastReceiver, Context context, Intent intent) {
        try {
            broadcastReceiver.onReceive(context, intent);
        } catch (Throwable e) {
            TvLogger.logErrorFormatted(this, "error in broadcast receiver - ", broadcastReceiver, ". Exception - ", e);
            return false;
        }
        return true;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TvLogger.logDebug(this, "Handle multiple broadcast receivers");
        final String action = intent.getAction();
        final PackageManager pm = context.getPackageManager();
        final String currentPackageName = context.getPackageName();

        // For example, an INSTALL_REFERRER broadcast looks up receivers declared for
        // INSTALL_REFERRER_COMPAT; any other action is used unchanged.
        final String transportAction = actionAliases.containsKey(action) ? actionAliases.get(action) : action;

        final List<BroadcastReceiver> receivers = findReceivers(pm.queryBroadcastReceivers(
                new Intent(transportAction), 0), transportAction, currentPackageName);

        TvLogger.logDebugFormatted(this, "Handle multiple broadcast receivers. Found - ", receivers);
        for (BroadcastReceiver br : receivers) {
            // Receivers get the original intent, so they see the incoming action rather than the
            // alias.
            dispatchToReceiver(br, context, intent);
        }
    }
}
