/*
 * Lets VotePreferences ask a finished watch whether it counts and whether it may trigger the
 * prompt, given the stored thresholds.
 */
package com.norvolin.tv.vote;

public interface WatchCondition {

    boolean shouldCountWatch(int minWatchTime);

    boolean shouldNotify(boolean isWifiRequired, int minWatchTimeToBeVoted);

}
