/*
 * Broadcast receiver that wires up the vote feature when the vote resource flag is true. It builds
 * a VotePreferences from named persisted preferences and clears the counters when the app's
 * version code differs from the stored one. It then attaches the result to the AnalyticsHub
 * singleton, starts counting foreground entries and registers a console command. Attaching comes
 * before adding the lifecycle observer because the observer's constructor may count a launch at
 * once, and the hub ignores launches while nothing is attached.
 */
package com.norvolin.tv.vote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.talnemex.libapplication.appinfo.AppInfo;
import com.talnemex.tools.dev.console.ConsoleRegistry;
import com.talnemex.tools.dev.console.commands.Command;
import com.talnemex.utils.lifecycle.ForegroundNotifier;

import com.talnemex.utils.BooleanPreference;
import app.common.preferences.core.IntPreference;
import core.storage.preferences.model.BasePreference;

public class LibraryInit extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Resources resources = context.getResources();

        // When the flag is false nothing is registered, so every AnalyticsHub call stays a no-op.
        if (resources.getBoolean(BoolResourceIds.is_enabled_vote_notification)) {
            final VotePreferences prefs = new VotePreferences();

            prefs.setLaunchCount(new IntPreference("pref_launch_count"));
            prefs.setWatchCount(new IntPreference("pref_watch_count"));
            prefs.setVoteShown(new BooleanPreference("pref_vote_shown"));

            // Each threshold pairs a persisted key with a resource value passed as the second
            // IntPreference constructor argument.
            prefs.setRequiredLaunchCount(new IntPreference("pref_required_launch_count",
                    resources.getInteger(IntResourceIds.required_launch_count)));

            prefs.setRequiredWatchCount(new IntPreference("pref_required_watch_count",
                    resources.getInteger(IntResourceIds.required_watch_count)));

            prefs.setWatchSecondsToCount(new IntPreference("pref_watch_seconds_to_count",
                    resources.getInteger(IntResourceIds.min_watch_seconds_to_count)));

            prefs.setWatchSecondsToNotify(new IntPreference("pref_watch_seconds_to_notify",
                    resources.getInteger(IntResourceIds.min_watch_seconds_to_notify)));

            // The Wi-Fi requirement gets a literal true as its second argument instead of a
            // resource value.
            prefs.setWifiRequired(new BooleanPreference("pref_is_wifi_required_to_notify", true));


            BasePreference<Integer> lastVersion = new IntPreference("pref_last_version");
            int currentVersion = AppInfo.getVersionCode(context);
            // Any change of version code, up or down, clears launch, watch and shown state: stored
            // 41 with current 42 resets the counters and stores 42.
            if (lastVersion.getValue() != currentVersion) {
                prefs.resetCounters();
                lastVersion.setValue(currentVersion);
            }

            AnalyticsHub.getInstance().attach(prefs);

            ForegroundNotifier.getInstance().addListener(new VoteLifecycleObserver());

            // The "vote" command ignores its argument, clears the counters and zeroes the launch,
            // watch and notify thresholds, so the next watch that passes the remaining
            // WatchCondition checks triggers the prompt.
            ConsoleRegistry.getInstance().register("vote", new Command() {
                @Override
                public void execute(String command) {
                    prefs.resetCounters();
                    prefs.setRequiredWatchCount(0);
                    prefs.setRequiredLaunchCount(0);
                    prefs.setWatchSecondsToNotify(0);
                }
            });
        }
    }
}
