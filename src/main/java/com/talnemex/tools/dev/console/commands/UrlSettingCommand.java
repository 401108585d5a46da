/*
 * Normalizes the argument into an http URL before storing it the way StringSettingCommand does;
 * empty input still resets the setting.
 */
package com.talnemex.tools.dev.console.commands;

import android.text.TextUtils;

import com.talnemex.utils.StringPreference;

public class UrlSettingCommand extends StringSettingCommand {
    public UrlSettingCommand(StringPreference setting, String label) {
        super(setting, label);
    }

    protected static String normalizeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            if (!url.startsWith("http")) {
                int dd = url.indexOf("//");
                if (dd < 0) {
                    url = "http://" + url;
                } else {
                    url = "http:"+url.substring(dd);
                }
            }
            return url;
        }
    }

    @Override
    public void execute(String url) {
        super.execute(normalizeUrl(url));
    }
}
