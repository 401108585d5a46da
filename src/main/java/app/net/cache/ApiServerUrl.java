/*
 * Holds a single string preference for the user-defined API server address, stored under a fixed
 * key with an empty default. Each change runs a listener that broadcasts a server-url-changed
 * intent.
 */
package app.net.cache;

import android.content.Intent;

import com.talnemex.utils.TvBroadcastManager;

import core.storage.preferences.model.BasePreference;
import com.talnemex.utils.StringPreference;

/**
 * This class provides "server url" preference which is user defined api server url.
 */
public class ApiServerUrl extends StringPreference {

    private final static String PREF_APISERVERURL = "pref_api_server_url";

    private static ApiServerUrl instance;

    private ApiServerUrl(String key) {
        super(key, "", new ServerUrlChangeListener());
    }

    public static ApiServerUrl getInstance() {
        if (instance == null) {
            instance = new ApiServerUrl(PREF_APISERVERURL);
        }
        return instance;
    }

    private static final class ServerUrlChangeListener implements BasePreference.OnChangeListener {

        @Override
        public void onChanged() {
            // getInstanceOrNull can return null, and then the change is not broadcast at all.
            TvBroadcastManager manager = TvBroadcastManager.getInstanceOrNull();
            if (manager != null) {
                manager.sendBroadcast(new Intent("action_server_url_preference_changed"));
            }
        }
    }
}
