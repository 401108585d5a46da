/*
 * Finds the last dot-separated segment of the package name of a broadcast receiver that answers a
 * fixed action, and caches it in one shared instance. getSuffix calls resolveSuffix, which queries
 * receivers through findReceiver and queryReceiver. The result is kept until the preferLast
 * argument changes, and an empty string is returned when no receiver resolves.
 */
package com.talnemex.referrers;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public class ReferrerHelper {

    /**
     * Created lazily on the first getInstance call and reused for every later call.
     */
    private static ReferrerHelper instance;
    private String cachedSuffix;
    private ArrayList<String> actions= new ArrayList<>();
    private boolean preferLast;

    public static ReferrerHelper getInstance() {
        if (instance == null) {
            instance = new ReferrerHelper();
        }
        return instance;
    }

    private ReferrerHelper() {
        actions.add("com.talnemex.referrers.intent.ACTION_REFERRER_RESOLVE");
    }

    private ResolveInfo findReceiver(Context context) {
        ResolveInfo receiver = null;
        for (String action : actions) {
            receiver = queryReceiver(context, action);
            if (receiver != null) {
                break;
            }
        }
        return receiver;
    }

    private String resolveSuffix(Context context, boolean preferLast) {
        // getSuffix always passes false, matching the field's initial false. So after the first
        // call sets cachedSuffix, to "" at worst, the lookup never runs again.
        if (cachedSuffix == null || this.preferLast != preferLast) {
            // Must be stored before findReceiver runs, because queryReceiver reads this field
            // rather than a parameter.
            this.preferLast = preferLast;
            cachedSuffix = null;
            final ResolveInfo receiver = findReceiver(context.getApplicationContext());
            if (receiver != null) {
                final String pkg = receiver.activityInfo.packageName;
                // Keeps the text after the last dot: "x.y.z" gives "z"; a name with no dot gives
                // lastIndexOf -1, so substring(0) returns the whole name.
                cachedSuffix = pkg.substring(pkg.lastIndexOf(".") + 1);
            }
            if (cachedSuffix == null)
                cachedSuffix = "";
        }
        return cachedSuffix;
    }

    private ResolveInfo queryReceiver(Context context, String action) {
        ResolveInfo res = null;
        final Intent intent = new Intent(action);
        final List<ResolveInfo> resolved = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        if (resolved != null && !resolved.isEmpty()) {
            ResolveInfo fallback = resolved.get(0);
            final String ourPackage = context.getPackageName();
            for (ResolveInfo info : resolved) {
                // With preferLast true, res stays null unless some receiver matches, so the caller
                // then gets "".
                if (info.activityInfo.packageName.startsWith(ourPackage)) { // last receiver whose package starts with ours
                    res = info;
                    fallback = res;
                }
            }
            // without preferLast, fall back to the first receiver when none matches
            if (!preferLast)
                res = fallback;
        }
        return res;
    }

    /**
     * Always asks for the non-preferLast lookup.
     */
    public String getSuffix(Context context) {
        return resolveSuffix(context, false);
    }
}
