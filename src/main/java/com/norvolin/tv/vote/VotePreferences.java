/*
 * Holds the vote feature's persisted counters, thresholds and shown flag, and decides when to
 * request the prompt. Each preference is injected through a BasePreference setter. The int and
 * boolean setter overloads write into the already injected preference, so the matching
 * BasePreference overload must be called first. onAppLaunchedCounted and onWatchComplete advance
 * the counters, canShowVote compares them with the thresholds, and a watch that passes both calls
 * the attached VoteNotifier.
 */
package com.norvolin.tv.vote;

import com.talnemex.utils.TvLogger;

import core.storage.preferences.model.BasePreference;

public class VotePreferences {
    private BasePreference<Integer> launchCount;
    private BasePreference<Integer> requiredLaunchCount;
    private BasePreference<Integer> watchCount;
    private BasePreference<Integer> requiredWatchCount;
    private BasePreference<Integer> watchSecondsToCount;
    private BasePreference<Integer> watchSecondsToNotify;
    private BasePreference<Boolean> wifiRequired;
    private BasePreference<Boolean> voteShown;
    private VoteNotifier voteNotifier;


    public void setLaunchCount(BasePreference<Integer> launchCount) {
        this.launchCount = launchCount;
    }

    public void setWatchCount(BasePreference<Integer> watchCount) {
        this.watchCount = watchCount;
    }

    public void setVoteShown(BasePreference<Boolean> voteShown) {
        this.voteShown = voteShown;
    }

    public void setVoteNotifier(VoteNotifier voteNotifier) {
        this.voteNotifier = voteNotifier;
    }

    /**
     * Writes the persisted value in place instead of replacing the preference object.
     */
    public void setRequiredLaunchCount(int requiredLaunchCount) {
        this.requiredLaunchCount.setValue(requiredLaunchCount);
    }

    public void setRequiredLaunchCount(BasePreference<Integer> requiredLaunchCount) {
        this.requiredLaunchCount = requiredLaunchCount;
    }

    public void setRequiredWatchCount(int minVotedWatchToShowVote) {
        this.requiredWatchCount.setValue(minVotedWatchToShowVote);
    }

    public void setRequiredWatchCount(BasePreference<Integer> minVotedWatchToShowVote) {
        this.requiredWatchCount = minVotedWatchToShowVote;
    }

    public void setWatchSecondsToCount(int minWatchTime) {
        this.watchSecondsToCount.setValue(minWatchTime);
    }

    public void setWatchSecondsToCount(BasePreference<Integer> minWatchTime) {
        this.watchSecondsToCount = minWatchTime;
    }

    public void setWatchSecondsToNotify(int minWatchTimeToBeVoted) {
        this.watchSecondsToNotify.setValue(minWatchTimeToBeVoted);
    }

    public void setWatchSecondsToNotify(BasePreference<Integer> minWatchTimeToBeVoted) {
        this.watchSecondsToNotify = minWatchTimeToBeVoted;
    }

    public void setWifiRequired(BasePreference<Boolean> wifiRequired) {
        this.wifiRequired = wifiRequired;
    }

    public void setWifiRequired(boolean wifiRequired) {
        this.wifiRequired.setValue(wifiRequired);
    }

    private void increment(BasePreference<Integer> pref) {
        // Read, add one, write back: a stored 4 becomes 5.
        pref.setValue(pref.getValue() + 1);
    }

    /**
     * Unset preferences are skipped, so resetCounters can run before every preference is injected.
     */
    private <T> void reset(BasePreference<T> pref) {
        if (pref != null) {
            pref.clear();
        }
    }

    /**
     * True only when the five needed preferences are set, the prompt has not been shown, and both
     * counts have reached their thresholds; 3 of 3 launches with 2 of 5 watches gives false.
     */
    public boolean canShowVote() {
        return launchCount != null && watchCount != null && voteShown != null &&
                requiredLaunchCount != null && requiredWatchCount != null &&
                !voteShown.getValue() &&
                launchCount.getValue() >= requiredLaunchCount.getValue() &&
                watchCount.getValue() >= requiredWatchCount.getValue();
    }

    public void onAppLaunchedCounted() {
        increment(launchCount);
        if (launchCount != null) {
            TvLogger.logDebugFormatted(this, "onAppLaunched. count:", launchCount.getValue());
        }
    }

    public void resetCounters() {
        reset(launchCount);
        reset(watchCount);
        reset(voteShown);
    }

    public void onWatchComplete(WatchCondition watchCondition) {
        // The watch is counted before the show check, so the watch that reaches the threshold can
        // trigger the prompt itself: with 4 of 5 counted, a qualifying watch raises the count to 5
        // and canShowVote then passes.
        if (watchCondition.shouldCountWatch(watchSecondsToCount.getValue())) {
            increment(watchCount);
        }

        // Notifying needs both the thresholds and the watch's own stricter check, which uses a
        // separate seconds threshold and the Wi-Fi setting.
        if (canShowVote() && watchCondition.shouldNotify(wifiRequired.getValue(), watchSecondsToNotify.getValue())) {
            showVoteNotification();
        }

        if (watchCount != null) {
            TvLogger.logDebugFormatted(this, "onWatchComplete. count:", watchCount.getValue());
        }
    }

    public void markVoteShown() {
        // Only this sets the flag; showVoteNotification does not, so each qualifying watch
        // requests the prompt again until this is called.
        voteShown.setValue(true);
    }

    public void showVoteNotification() {
        TvLogger.logDebug(this, "showVoteNotification");
        if (voteNotifier != null) {
            voteNotifier.onVoteNotificationRequested();
        }
    }
}
