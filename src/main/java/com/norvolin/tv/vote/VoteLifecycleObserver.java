/*
 * Counts app launches for the vote feature: one per foreground entry reported by
 * ForegroundNotifier, plus one at construction if the app is already in the foreground.
 */
package com.norvolin.tv.vote;

import android.app.Activity;

import com.talnemex.utils.lifecycle.ForegroundNotifier;

public class VoteLifecycleObserver extends ForegroundNotifier.ForegroundListenerAdapter {

    public VoteLifecycleObserver() {
        // The observer is added while the app may already be visible, and that launch would
        // otherwise go uncounted.
        if (!ForegroundNotifier.getInstance().isInBackground()) {
            AnalyticsHub.getInstance().onAppLaunched();
        }
    }

    @Override
    public void onForeground(Activity activity) {
        AnalyticsHub.getInstance().onAppLaunched();
    }
}
