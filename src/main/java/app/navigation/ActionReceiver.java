/*
 * Receives broadcasts and hands the intent's action and extras to PageRouter for navigation,
 * together with the activity the tracker reports as current.
 */
package app.navigation;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talnemex.utils.TvLogger;
import com.talnemex.utils.lifecycle.CurrentActivityTracker;

public class ActionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        TvLogger.logDebug(this, "onReceive");
        final Activity activity = CurrentActivityTracker.getCurrentActivity();
        final String action = intent.getAction();
        final Bundle extras = intent.getExtras();
        // An intent without an action is only logged and otherwise dropped; extras may be null
        // when the intent carries none.
        if(action != null){
            PageRouter.INSTANCE.navigateFrom(action, activity, extras);
        }
    }
}
