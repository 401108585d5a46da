/*
 * Keys and accessors for player preferences. Most values go through PreferencesUtils under the
 * constants below, which PlayerConfig also uses. Watch progress goes to its own SharedPreferences
 * file, opened on first use and cached in prefs. Bandwidth limits are chosen by connection type,
 * and the default audio language comes from a resource locale or the device locale.
 */
package com.talnemex.libmediaplayercommon.base.player.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.player.StringIds;

import com.talnemex.connectivity.ConnectionManager;
import com.talnemex.connectivity.ConnectionStatus;
import com.talnemex.libapplication.BaseApplication;
import com.talnemex.libcommonutils.PreferencesUtils;

import java.util.Locale;

public class PlayerPreferences {

    public static final String AUDIO_TRACK_LANG_DEFAULT = "audio_track_default_language";
    public static final String TT_TRACK_LANG_DEFAULT = "tt_track_default_language";
    public static final String BANDWIDTH_WIFI_LIMIT = "_bandwidth_wifi_limit";
    public static final String BANDWIDTH_GSM_LIMIT = "_bandwidth_gsm_limit";
    public static final String BANDWIDTH_VALUE = "_bandwidth_value_v1";
    public static final String PLAYER_AVAILABLE_STANDART = "player_available_standart";
    public static final String PLAYER_TYPE_DRM = "player_type_drm";
    public static final String PLAYER_INFO = "player_info";
    public static final String PLAYER_RENDER = "player_render";
    public static final String PLAYER_TYPE = "player_type";
    public static final String VIDEO_QUALITY = "videoQuality";
    public static final String PLAYER_PROXY = "player_proxy";

    /**
     * Cached handle to the playback-position file, filled by getVodsPreferences.
     */
    private static SharedPreferences prefs;

    @SuppressWarnings("unused")
    public static String getAudioTrackLanguage() {
        // Without a stored language, the three-letter code from getDefaultContentLanguage is
        // returned.
        return PreferencesUtils.getStringWithDefault(AUDIO_TRACK_LANG_DEFAULT, getDefaultContentLanguage());
    }

    public static int getBandwidthLimit() {
        int bitrate;
        ConnectionStatus status = ConnectionManager.getStatus();
        // Wi-Fi has its own limit; every other status, disconnected included, reads the GSM limit.
        // 0 means no limit is stored.
        if (status == ConnectionStatus.CONNECTED_WIFI) {
            bitrate = PreferencesUtils.getInt(BANDWIDTH_WIFI_LIMIT, 0);
        } else {
            bitrate = PreferencesUtils.getInt(BANDWIDTH_GSM_LIMIT, 0);
        }
        return bitrate;
    }

    public static int getBandwidthValue() {
        return PreferencesUtils.getInt(BANDWIDTH_VALUE, 0);
    }

    private static String getDefaultContentLanguage() {
        final Locale defaultLocale = Locale.getDefault();
        final Application app = BaseApplication.requireInstance();
        final String locale = app.getString(StringIds.default_content_locale);
        Locale locale2;
        // A configured locale string overrides the device locale; getISO3Language then turns, for
        // example, "en" into "eng".
        if (!TextUtils.isEmpty(locale)) {
            locale2 = new Locale(locale);
        }
        else {
            locale2 = defaultLocale;
        }
        return locale2.getISO3Language();
    }

    private static SharedPreferences getVodsPreferences() {
        if (prefs == null) {
            final Application app = BaseApplication.requireInstance();
            // The file name is the package name plus "_vods_positions", opened in private mode.
            prefs = app.getSharedPreferences(app.getPackageName() + "_vods_positions", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    @SuppressWarnings("unused")
    public static String getTtTrackLanguage() {
        // "und" is the ISO 639 code for an undetermined language.
        return PreferencesUtils.getStringWithDefault(TT_TRACK_LANG_DEFAULT, "und");
    }

    @SuppressWarnings("unused")
    public static void setAudioTrackLanguage(String language) {
        PreferencesUtils.putString(AUDIO_TRACK_LANG_DEFAULT, language);
    }

    public static void setBandwidthValue(int bw) {
        PreferencesUtils.putInt(BANDWIDTH_VALUE, bw);
    }

    @SuppressWarnings("unused")
    public static void setTtTrackLanguage(String language) {
        PreferencesUtils.putString(TT_TRACK_LANG_DEFAULT, language);
    }

    /**
     * An empty or null id stores nothing. Each id gets three keys, e.g. "m1_position",
     * "m1_duration" and "m1_offline"; PlayerConfig.savePlaybackToStorage passes its completed
     * value as the flag stored under "_offline".
     */
    public static void savePlaybackPosition(final String mediaId, final int position, final int duration, final boolean updatePosition) {
       if (TextUtils.isEmpty(mediaId)) {
           return;
       }

       final SharedPreferences.Editor editor = getVodsPreferences().edit();

       editor.putInt(mediaId + "_position", position);
       editor.putInt(mediaId + "_duration", duration);
       editor.putBoolean(mediaId + "_offline", updatePosition);

       // commit writes synchronously on the calling thread, unlike apply.
       editor.commit();
    }
}
