/*
 * Holds process-wide player configuration in static members. Some values live only in memory (QoS
 * level, player type override, protocol, adaptive, debug and drmOnly flags) and are read and
 * written under the class lock. Others go straight to shared preferences under PlayerPreferences
 * keys. resolvePlayerType derives the effective player type from drmOnly, the override, the stored
 * types and a default from PlayerOptions, and the protocol, QoS and Widevine checks build on that
 * result. URL classifiers decide which player types can open a stream, and helpers handle player
 * teardown, surface reattachment and saving watch progress.
 */
package com.talnemex.libmediaplayercommon.base.player.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.player.events2.MediaPlayerLogger;

import com.talnemex.libapplication.BaseApplication;
import com.talnemex.libapplication.appinfo.AppInfo;
import com.talnemex.libcommonutils.PreferencesUtils;
import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer;
import com.talnemex.libmediaplayercommon.base.player.info.PlayerOptions;
import com.talnemex.utils.TvLogger;

public class PlayerConfig {
    /**
     * Stays -1 until set; isQosEnabled treats any negative value as off.
     */
    private static int qosValue = -1;
    /**
     * In-memory override of the player type. -1 means none, so resolvePlayerType reads the stored
     * type instead.
     */
    private static int playerType = -1;
    /**
     * Returned by getProtocol only for player types 2 and up; applyOptions replaces it from a
     * "protocol=" setting.
     */
    private static String protocol = "hls";

    private static boolean adaptiveIgnore = false;
    private static boolean debugMode = false;

    /**
     * When true, resolvePlayerType prefers the stored DRM type and never returns a value below 1.
     */
    private static boolean drmOnly;

    public static boolean isSmoothStreaming(final String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // Only http, https and file URLs that contain ".ism" anywhere count as Smooth Streaming.
        return (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) && url.contains(".ism");
    }

    public static boolean isStorageUri(final String uri) {
        // Matches only the exact marker URI; a longer or shorter string does not count.
        return !TextUtils.isEmpty(uri) && TextUtils.equals(uri, "http://uri.storage");
    }

    public static boolean isSupported(final String uri, final int playerType) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }

        if (!isValidPlayerType(playerType)) {
            return true;
        }

        boolean status;

        if (playerType == (1 /*OMX*/)) {
            status = isHlsUrl(uri) || isStorageUri(uri);
        } else {
            status = isHlsUrl(uri) || isSmoothStreaming(uri) || isDashUrl(uri) || isStorageUri(uri) || isUdpUrl(uri);
        }
        return status;
    }

    public static synchronized void setDebugMode(final boolean state) {
        debugMode = state;
    }

    public static void attachPlayerLogger(ProxyMediaPlayer p) {
        // The logger is attached only if logging is enabled at the time of this call.
        if (TvLogger.isLogEnabled()) {
            p.addStateListener(new MediaPlayerLogger());
        }
    }

    public static void savePlaybackToStorage(String mediaId, int position, int duration, boolean completed) {
        TvLogger.logDebugFormattedByTag("WatchProgressTag",
                "putPlaybackToStorage id = ", mediaId,
                " position = ", position,
                " duration = ", duration,
                " offline = ", completed);
        PlayerPreferences.savePlaybackPosition(mediaId, position, duration, completed);
    }

    /**
     * Returns false when ctx is not an Activity, the activity is finishing, or the view is null.
     * True only means the work was queued on the UI thread, not that it has run.
     */
    public static boolean reattachSurfaceCallback(Context ctx, final SurfaceView surfaceView, final SurfaceHolder.Callback surfaceCallback) {
        Activity activity = null;
        if (ctx instanceof Activity) {
            activity = (Activity) ctx;
        }

        if (ctx == null || surfaceView == null || activity == null || activity.isFinishing()) {
            return false;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final SurfaceHolder holder = surfaceView.getHolder();
                surfaceView.setVisibility(View.INVISIBLE);
                // The callback is removed before it is added again, so it is never registered
                // twice; this happens while the view is hidden, before it is shown again.
                if (surfaceCallback != null) {
                    holder.removeCallback(surfaceCallback);
                    holder.addCallback(surfaceCallback);
                }
                surfaceView.setVisibility(View.VISIBLE);
                System.gc();
            }
        });
        return true;
    }

    /**
     * Null is ignored. Stop, reset and release each have their own try, so a failure in one is
     * logged and the later steps still run; stop is attempted only while the player is playing.
     */
    public static void releasePlayerInstance(final ProxyMediaPlayer _mp) {
        if (_mp == null) {
            return;
        }

        try {
            if (_mp.isPlaying()) {
                _mp.stop();
            }
        } catch (final Throwable t) {
            Log.w("utils", "[np] releasePlayerInstance, on stop: " + t.toString());
        }

        try {
            _mp.reset();
        } catch (final Throwable t) {
            Log.w("utils", "[np] releasePlayerInstance, on reset: " + t.toString());
        }

        try {
            _mp.release();
        } catch (final Throwable t) {
            Log.w("utils", "[np] releasePlayerInstance, on release: " + t.toString());
        }

    }

    public static synchronized void setAdaptiveIgnore(final boolean ignore) {
        adaptiveIgnore = ignore;
    }

    /**
     * The flag is persisted, not kept in memory; isStandardAllowed reads it back.
     */
    public static synchronized void setStandardPlayerAvailable(final boolean b) {
        PreferencesUtils.putBoolean(PlayerPreferences.PLAYER_AVAILABLE_STANDART, b);
    }

    @SuppressWarnings("unused")
    public static void setDrmPlayerType(final int value) {
        PreferencesUtils.putInt(PlayerPreferences.PLAYER_TYPE_DRM, value);
    }

    public static void setPlayerInfo(final int info) {
        PreferencesUtils.putInt(PlayerPreferences.PLAYER_INFO, info);
    }

    public static void setPlayerRender(final int value) {
        PreferencesUtils.putInt(PlayerPreferences.PLAYER_RENDER, value);
    }

    /**
     * Sets both the in-memory override and the stored type, unlike setPlayerTypeOverride (memory
     * only) and setPlayerTypeAndQuality (storage only). Once an override is set, stored changes no
     * longer affect resolvePlayerType outside drmOnly mode.
     */
    public static synchronized void setPlayerType(final int type) {
        playerType = type;
        PreferencesUtils.putInt(PlayerPreferences.PLAYER_TYPE, type);
    }

    public static void setPlayerTypeAndQuality(final int type, final int videoQuality) {
        PreferencesUtils.putInt(PlayerPreferences.PLAYER_TYPE, type);
        PreferencesUtils.putInt(PlayerPreferences.VIDEO_QUALITY, videoQuality);
    }

    public static synchronized void setProtocol(final String protocol_) {
        protocol = protocol_;
    }

    public static void setProxy(final String proxy_) {
        PreferencesUtils.putString(PlayerPreferences.PLAYER_PROXY, proxy_);
    }

    public static synchronized void setQosValue(final int qos) {
        qosValue = qos;
    }

    public static synchronized void setPlayerTypeOverride(final int type) {
        playerType = type;
    }

    public static boolean isStandardAllowed(int playerType) {
        // Non-zero types are always allowed. Type 0 depends on the stored flag, which counts as
        // true until applyStandardPlayerAvailable writes it.
        return playerType != 0 || PreferencesUtils.getBoolean(PlayerPreferences.PLAYER_AVAILABLE_STANDART, true);
    }

    public static synchronized void setDrmOnly(boolean drmOnly) {
        PlayerConfig.drmOnly = drmOnly;
    }

    public static int getPlayerType() {
        // A stored DRM type wins; otherwise the current type is used, and anything below 1 becomes
        // 2. For example, with no DRM type and a current type of 0 the result is 2.
        int type = PreferencesUtils.getInt(PlayerPreferences.PLAYER_TYPE_DRM, -1);// simple get from preferences
        if (type == -1) {
            type = getCurrentPlayerType();
        }
        return (type < 1) ? 2 : type;
    }

    /**
     * Both candidates in that bundle are standard players, and selectPlayer falls back to
     * "standart_rtsp", so the value returned here is 0.
     */
    private static int getDefaultPlayerType() {
        return PlayerOptions.getPlayerType(PlayerOptions.createAvailablePlayersBundle(), BaseApplication.requireInstance());
    }

    /**
     * Appends the app version code, e.g. "player_widevine_supported" with version 42 gives
     * "player_widevine_supported_42", so the flag is kept separately for each installed version.
     */
    private static String getSettingKey(final String key) {
        final Application app = BaseApplication.requireInstance();
        final StringBuilder builder = new StringBuilder()
                .append(key)
                .append("_")
                .append(AppInfo.getVersionCode(app));
        return builder.toString();
    }

    public static int getPlayerInfo() {
        return PreferencesUtils.getInt(PlayerPreferences.PLAYER_INFO, 0);
    }

    public static String getPlayerTypeName() {
        return getPlayerName(getCurrentPlayerType());
    }

    /**
     * Unknown types, -1 included, map to the empty string.
     */
    public static String getPlayerName(final int type) {
        switch (type) {
            case 0:
                return "system";
            case 1:
                return "omx";
            case 2:
                return "mc";
            case 3:
                return "mc_audio";
            case 4:
                return "android";
        }
        return "";
    }

    public static int getPlayerRender() {
        return PreferencesUtils.getInt(PlayerPreferences.PLAYER_RENDER, 0);
    }

    public static int getCurrentPlayerType() {
        return resolvePlayerType(getDefaultPlayerType());
    }

    /**
     * In drmOnly mode the stored DRM type is used, then the stored player type with
     * getDefaultPlayerType as fallback, and any result below 1 becomes 2. Otherwise an override
     * other than -1 wins; without one, the stored type is read with the argument as default.
     */
    public static synchronized int resolvePlayerType(final int defaultPlayerType) {
        if (drmOnly) {
            final int type = PreferencesUtils.getInt(PlayerPreferences.PLAYER_TYPE_DRM, -1);
            if (type == -1) {
                final int playerType = PreferencesUtils.getInt(PlayerPreferences.PLAYER_TYPE, getDefaultPlayerType());
                return (playerType < 1) ? 2 : playerType;
            }

            return (type < 1) ? 2 : type;
        }

        if (playerType == -1) {
            return PreferencesUtils.getInt(PlayerPreferences.PLAYER_TYPE, defaultPlayerType);
        }

        return playerType;
    }

    public static synchronized String getProtocol() {
        // Types below 2 always get "hls"; only types 2 and up return the configured protocol.
        if (getCurrentPlayerType() < 2) {
            return "hls";
        }

        return protocol;
    }

    /**
     * A known DRM scheme forces its protocol: "widevine" gives DASH, while "verimatrix" and
     * "clearkey" give HLS. Any other value, null included, falls back to getProtocol.
     */
    public static synchronized String getProtocolFor(final String drmScheme) {
        if ("widevine".equals(drmScheme)) {
            return "dash";
        }

        if ("verimatrix".equals(drmScheme) || "clearkey".equals(drmScheme)) {
            return "hls";
        }

        return getProtocol();
    }

    public static String[] getProxy() {
        // Parses a stored "host:port" into {host, port}, e.g. "proxy:8080" fills both slots. A
        // value without ':' leaves the second slot null, and text after a second ':' is dropped.
        // Returns null when nothing is stored.
        final String proxy = PreferencesUtils.getStringWithDefault(PlayerPreferences.PLAYER_PROXY, null);

        if (TextUtils.isEmpty(proxy)) {
            return null;
        }

        final String[] res = new String[2];
        final String[] split = proxy.split(":");

        if (split.length > 0) {
            res[0] = split[0];
        }

        if (split.length > 1) {
            res[1] = split[1];
        }

        return res;
    }

    public static synchronized int getQosValue() {
        return qosValue;
    }

    public static boolean isPlayerInfoEnabled() {
        return getPlayerInfo() != 0;
    }

    public static synchronized boolean isAdaptiveIgnore() {
        return adaptiveIgnore;
    }

    public static boolean isDashUrl(final String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        // A URL on these schemes counts as DASH if it contains ".mpd" or "youtube.com" anywhere.
        return (uri.startsWith("http://") || uri.startsWith("https://") || uri.startsWith("file://"))
                    && (uri.contains(".mpd") || uri.contains("youtube.com"));
    }

    protected static boolean isHlsUrl(final String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        return (uri.startsWith("http://") || uri.startsWith("https://") || uri.startsWith("file://")) && uri.contains(".m3u8");
    }

    /**
     * Network (http or https) streams can be opened again after a decoder failure; local files,
     * storage and udp streams cannot.
     */
    public static boolean isRetryableUrl(final String uri) {
        return !TextUtils.isEmpty(uri) && (uri.startsWith("http://") || uri.startsWith("https://")) && !isStorageUri(uri);
    }

    public static boolean isUdpUrl(String uri) {
        return !TextUtils.isEmpty(uri) && uri.startsWith("udp://");
    }

    public static boolean hasPlayerType() {
        return getCurrentPlayerType() > 0;
    }

    public static synchronized boolean isDebugMode() {
        return debugMode;
    }

    public static boolean isWidevineSupported() {
        // Below API level 18 the result is always false. Otherwise only player type 3 can report
        // Widevine, and the per-version flag defaults to true.
        if (Build.VERSION.SDK_INT < 18) {
            return false;
        }

        if (getPlayerType() != 3) {
            return false;
        }

        return PreferencesUtils.getBoolean(getSettingKey("player_widevine_supported"), true);
    }

    public static synchronized boolean isQosEnabled() {
        // Needs a QoS value of 0 or more and an in-memory player type of 2 or more. That field is
        // set only by setPlayerType or setPlayerTypeOverride, so stored types alone leave this
        // false.
        return (qosValue >= 0) && (playerType >= 2);
    }

    public static synchronized boolean isAtLeastQos(int value) {
       // True when value reaches the configured level; with the unset level of -1, every value of
       // -1 or more passes.
       return value >= qosValue;
    }

    public static boolean isValidPlayerType(final int playerType) {
        // Zero and negative values mean no specific player; isSupported then accepts any non-empty
        // URI.
        return (playerType > 0);
    }

}
