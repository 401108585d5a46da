/*
 * Single shared entry point that forwards app launches, finished watches and threshold updates to
 * an attached VotePreferences, and turns that object's vote requests into a local broadcast. Until
 * attach runs, votePreferences is null and every other method returns without effect. attach also
 * registers the hub as the preferences' VoteNotifier, so a qualifying watch comes back through
 * onVoteNotificationRequested. updateThresholds rewrites the stored limits and clears the counters
 * when a higher revision number arrives.
 */
package com.norvolin.tv.vote;

import android.content.Intent;

import com.talnemex.utils.TvBroadcastManager;
import com.talnemex.utils.TvLogger;

import app.common.preferences.core.IntPreference;

public class AnalyticsHub implements VoteNotifier {

    /**
     * Created lazily on the first getInstance call; the private constructor leaves this as the
     * only instance.
     */
    static private AnalyticsHub instance;
    /**
     * Highest revision passed to updateThresholds, kept as a persisted preference so it decides
     * counter resets across restarts.
     */
    private static final IntPreference lastVotedRevision = new IntPreference("pref_last_used_revision_to_vote");

    private VotePreferences votePreferences;

    static public AnalyticsHub getInstance() {
        if (instance == null) {
            instance = new AnalyticsHub();
        }

        return instance;
    }

    private AnalyticsHub() {
    }

    public void attach(VotePreferences votePreferences) {
        this.votePreferences = votePreferences;
        // Registering the hub as notifier means VotePreferences.showVoteNotification calls back
        // into onVoteNotificationRequested below.
        this.votePreferences.setVoteNotifier(this);
    }

    public void onAppLaunched() {
        if (votePreferences != null) {
            TvLogger.logDebug(this, "onAppLaunched");
            votePreferences.onAppLaunchedCounted();
        }
    }

    @Override
    public void onVoteNotificationRequested() {
        if (votePreferences != null) {
            // Sends a broadcast with a fixed action string through TvBroadcastManager; nothing is
            // recorded here, so markVoteShown must be called separately to stop further prompts.
            TvBroadcastManager.getInstance().sendBroadcast(new Intent("UserVoteHelper.action_show_vote_for_us"));
        }
    }

    public void markVoteShown() {
        if (votePreferences != null) {
            votePreferences.markVoteShown();
        }
    }


    public void onWatchComplete(WatchCondition watchCondition) {
        if (votePreferences != null) {
            TvLogger.logDebugFormatted(this, "onWatchComplete:", watchCondition);
            votePreferences.onWatchComplete(watchCondition);
        }
    }


    /**
     * Each value is written into an existing preference, so it persists. minVotedWatchToShowVote
     * becomes the required watch count, minWatchTime the seconds needed to count a watch, and
     * minWatchTimeToBeVoted the seconds needed to notify.
     */
    public void updateThresholds(int revisionToVote,
                                 int minLaunchToShowVote,
                                 int minVotedWatchToShowVote,
                                 int minWatchTime,
                                 int minWatchTimeToBeVoted,
                                 boolean wifiRequired) {
        if (votePreferences != null) {
            votePreferences.setRequiredLaunchCount(minLaunchToShowVote);
            votePreferences.setRequiredWatchCount(minVotedWatchToShowVote);
            votePreferences.setWatchSecondsToCount(minWatchTime);
            votePreferences.setWatchSecondsToNotify(minWatchTimeToBeVoted);
            votePreferences.setWifiRequired(wifiRequired);

            Integer lastUsedRevision = lastVotedRevision.getValue();
            // Counters reset only when the revision rises: stored 3 and incoming 4 stores 4 and
            // clears launch, watch and shown state, while incoming 4 again or 2 changes nothing.
            if (lastUsedRevision < revisionToVote) {
                lastVotedRevision.setValue(revisionToVote);
                votePreferences.resetCounters();
            }
        }
    }
}
