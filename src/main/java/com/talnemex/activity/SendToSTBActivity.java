/*
 * Receives shared text, pulls the first web link out of it and passes it to StbSession.sendToStb,
 * then finishes without showing a screen. Links containing the WebContentLink domain are first
 * rewritten into the app's deeplink scheme. setComponentEnabled switches this activity's component
 * on or off in the package manager, which decides whether the system can route share intents to it
 * at all.
 */
package com.talnemex.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.talnemex.app.TvApplication;
import com.talnemex.smartphone.features.mediaroute.StbSession;
import com.talnemex.utils.TvLogger;
import com.talnemex.utils.WebContentLink;

import app.res.ResourceIds;

public class SendToSTBActivity extends AppCompatActivity {

    private String sharedUrl;
    private static final String TAG = SendToSTBActivity.class.getSimpleName();

    /**
     * Extraction is plain string search: from the first "http" to the first ")" after it, else to
     * the first space, else to the end of the text, so a link written inside brackets loses the
     * closing bracket and everything after it.
     */
    public static String extractSharedUrl(Intent intent) {
        TvLogger.logWarningFormatted(TAG, "Intent:", intent);

        String result = intent.getStringExtra(Intent.EXTRA_TEXT);

        TvLogger.logDebugFormattedByTag(TAG, "Intent extras:", intent.getExtras());

        // The first clip data item, if any, takes precedence over the extra text
        String uriTest = null;
        // Clip data needs API 16, hence the version check; the item's URI is preferred over its
        // text.
        if (Build.VERSION.SDK_INT >= 16 && intent.getClipData() != null
                && intent.getClipData().getItemCount() > 0) {
            if (intent.getClipData().getItemAt(0).getUri() != null) {
                uriTest = intent.getClipData().getItemAt(0).getUri().toString();
            } else if (intent.getClipData().getItemAt(0).getText() != null) {
                uriTest = intent.getClipData().getItemAt(0).getText().toString();
            }
        }

        String link = null;

        if (uriTest != null)
            result = uriTest;
        if (result != null) {
            // No text, or text without "http", leaves link null.
            int startIndx = result.indexOf("http");

            if (startIndx >= 0) {
                link = result.substring(startIndx);
                int endIndx = link.indexOf(")");
                if (endIndx > 0) {
                    link = link.substring(0, endIndx);
                } else {
                    endIndx = link.indexOf(" ");
                    if (endIndx > 0) {
                        link = link.substring(0, endIndx);
                    }
                }
            }
        }
        return link;
    }

    public static void setComponentEnabled(boolean visibilityState) {
        TvLogger.logWarningFormatted(TAG, "setVisibilityState:", visibilityState);
        // Any failure is logged and swallowed, so callers get no signal whether the component
        // state changed.
        try {
            ComponentName cmp = new ComponentName(TvApplication.Companion.getInstance(), SendToSTBActivity.class);
            PackageManager packageManager = TvApplication.Companion.getInstance().getPackageManager();
            // DONT_KILL_APP keeps the running process alive while the component state changes.
            packageManager.setComponentEnabledSetting(cmp, visibilityState ?
                            PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
        } catch (Throwable e) {
            TvLogger.logErrorByTag(TAG, e.toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        sharedUrl = null;

        // Only ACTION_SEND with a MIME type is handled; any other intent just finishes.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            sharedUrl = extractSharedUrl(intent);
            TvLogger.logWarningFormatted(TAG, "Uri:", String.valueOf(sharedUrl));

            if (sharedUrl != null) {
                int indx = sharedUrl.indexOf(WebContentLink.INSTANCE.getDomain());
                if (indx >= 0) {
                    // Assumed it is deeplink for our application.
                    sharedUrl = TvApplication.Companion.getInstance().getString(ResourceIds.deeplink_scheme) + ":/" + sharedUrl.substring(indx + WebContentLink.INSTANCE.getDomain().length());
                }

                // Links without the domain are sent unchanged.
                StbSession.Companion.sendToStb(sharedUrl);
            }
        }
        // Without a content view and with finish called straight after super.onCreate, the
        // activity closes without showing anything.
        super.onCreate(savedInstanceState);
        finish();
    }
}
