/*
 * Turns a push notification's "action" extra, a JSON string, into an on-screen action. handle
 * parses it into a NotificationPayload. dispatch acts at once when there is no message, or else
 * shows a dialog whose OK button acts. The action either dispatches a deep link through Deeplink
 * with a RouterImpl for the activity, or opens a browser view intent, chosen by the payload type.
 */
package com.talnemex.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import app.push.PushActivityHandler;

import com.talnemex.analytics.AnalyticsTracker;
import com.talnemex.deeplink.Deeplink;
import com.talnemex.libbugsnag.BugsnagManager;
import com.talnemex.smartphone.StringResourceIds;
import com.talnemex.v3.navigation.RouterImpl;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationActionHandler implements PushActivityHandler {

    private static Intent createViewIntent(String url) {
        if (!url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /**
     * A valid payload gets cancel and OK buttons, and OK runs handleAction. Otherwise there is
     * only an OK button in the negative slot, and it just closes the dialog.
     */
    private AlertDialog createDialog(final Activity activity, final NotificationPayload payload) {
        final AlertDialog.Builder alertDialogBuilder
                = new AlertDialog.Builder(activity);

        alertDialogBuilder.setMessage(payload.message);
        alertDialogBuilder.setTitle(StringResourceIds.app_name);

        if (isValidPayload(payload)) {
            alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);

            alertDialogBuilder.setPositiveButton(
                    activity.getString(android.R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            handleAction(activity, payload);
                        }
                    });
        } else
            alertDialogBuilder.setNegativeButton(activity.getString(android.R.string.ok), null);

        return alertDialogBuilder.create();
    }

    /**
     * Does nothing for an invalid payload or for a type other than "deeplink" or "browser"; deep
     * links are tracked with AnalyticsTracker before dispatch.
     */
    private void handleAction(Activity activity, NotificationPayload payload) {
        if (!isValidPayload(payload))
            return;

        if ("deeplink".equals(payload.type)) {
            final Uri uri = Uri.parse(payload.link);
            AnalyticsTracker.trackDeepLink("Deeplink", "push", uri);
            Deeplink.INSTANCE.dispatchUri(uri, new RouterImpl(activity));
        } else if ("browser".equals(payload.type))
            activity.startActivity(createViewIntent(payload.link));
    }

    private boolean isValidPayload(NotificationPayload payload) {
        return payload != null
                && !TextUtils.isEmpty(payload.type)
                && !TextUtils.isEmpty(payload.link);
    }

    /**
     * Any Throwable from showing the dialog or acting goes to BugsnagManager as a warning and does
     * not reach the caller.
     */
    private void dispatch(Activity activity, NotificationPayload payload) {
        try {
            if (TextUtils.isEmpty(payload.message)) {
                handleAction(activity, payload);
            } else {
                createDialog(activity, payload).show();
            }
        } catch (Throwable e) {
            BugsnagManager.notifyWarning(e, null);
        }
    }

    @Override
    public void handle(Bundle pushNotificationPayload, Activity activity) {
        String action = pushNotificationPayload.getString("action");

        if (!TextUtils.isEmpty(action) && !activity.isFinishing()) {
            dispatch(activity, new NotificationPayload(action));
        }
    }

    private static class NotificationPayload {
        private String message;
        private String link;
        private String type;

        /**
         * A parse failure is logged and leaves all three fields null, as do absent keys. dispatch
         * then calls handleAction, which returns without acting.
         */
        NotificationPayload(String jsonString) {
            try {
                final JSONObject json = new JSONObject(jsonString);
                if (json.has("message"))
                    message = json.getString("message");
                if (json.has("link"))
                    link = json.getString("link");
                if (json.has("type"))
                    type = json.getString("type");
            } catch (JSONException e) {
                TvLogger.logErrorFormatted(e);
            }
        }
    }
}
