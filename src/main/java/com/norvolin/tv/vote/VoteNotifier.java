/*
 * Callback that VotePreferences uses to ask for the vote prompt; AnalyticsHub implements it.
 */
package com.norvolin.tv.vote;

public interface VoteNotifier {

    void onVoteNotificationRequested();
}
