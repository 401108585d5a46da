/*
 * Prepares the media player library when a broadcast arrives. It registers two Bugsnag plugin
 * types and binds the native player class to PlayerBinder, falling back to a proxy player. On SDK
 * 14 or newer it also refreshes the native DNS server list, and it always makes sure a private
 * files directory exists. Its static reporting methods pass to BugsnagManager only throwables
 * whose text mentions mediaplayer, and PlayerDebugLog sends its reports through them.
 */
package com.talnemex.libtvmediaplayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.mediaplayer.MediaPlayerNative;
import com.talnemex.libapplication.BaseApplication;
import com.talnemex.libbugsnag.BugsnagBase;
import com.talnemex.libbugsnag.BugsnagManager;
import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer;
import com.talnemex.utils.TvLogger;

import java.io.File;

import tvlib.common.player.PlayerBinder;

public class LibraryInit extends BroadcastReceiver {

    /**
     * Each plugin is an empty anonymous subclass of BugsnagBase.Plugin, one named player_type and
     * one drm_player_type.
     */
    private void registerBugsnagTypes() {
        BugsnagManager.addPlugin(new BugsnagBase.Plugin("player_type") { });
        BugsnagManager.addPlugin(new BugsnagBase.Plugin("drm_player_type") { });
    }

    /**
     * Reports error
     *
     * @param e        error to report
     * @param msg      error message
     * @param severity error severity
     */
    public static void reportThrowable(Throwable e, String msg, BugsnagBase.Severity severity) {
        // Delegates with allowEmpty set to false, so any report that passes the text check goes
        // through BugsnagManager.notifyFiltered.
        reportThrowableFiltered(e, msg, severity, false);
    }

    /**
     * Reports error to Bugsnag.
     * @param e error to report
     * @param msg error message
     * @param severity error severity
     * @param allowEmpty flag, if true report without filtering
     */
    public static void reportThrowableFiltered(Throwable e, String msg, BugsnagBase.Severity severity, boolean allowEmpty) {
        // A null throwable is dropped without logging.
        if (e == null) {
            return;
        }

        String exStr = e.toString();
        if (!TextUtils.isEmpty(exStr)) {
            // The check is case-sensitive and runs on toString, which contains the class name and
            // message. A throwable whose text lacks mediaplayer is never reported, whatever
            // allowEmpty is.
            if (exStr.contains("mediaplayer")) {
                // A true allowEmpty sends through notify and skips the filtered path. A false one
                // uses notifyFiltered.
                if (allowEmpty) {
                    BugsnagManager.notify(e, msg, severity);
                } else {
                    BugsnagManager.notifyFiltered(e, msg, severity);
                }
            }
        }
    }

    private void ensureInternalFolder() {
        // Uses the application instance rather than the broadcast context, and logs the absolute
        // path of the directory afterwards.
        File internalDir = BaseApplication.requireInstance().getDir("files", Context.MODE_PRIVATE);
        if (!internalDir.exists()) {
            internalDir.mkdirs();
        }
        TvLogger.logDebug(this, "Player internal folder is " + internalDir.getAbsolutePath());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        TvLogger.logDebugByTag("TvMediaPlayer", ">>onReceive");
        //1. register types for bugsnag
        registerBugsnagTypes();

        //2. bind players
        if (Build.VERSION.SDK_INT >= 14) {
            // Catching Throwable rather than Exception means Errors raised while binding the
            // native class also lead to the ProxyMediaPlayer fallback after being logged.
            try {
                PlayerBinder.bind(TalneMexMediaPlayerNative.class);
            } catch (final Throwable throwable) {
                TvLogger.logErrorThrowable(this, throwable);
                PlayerBinder.bind(ProxyMediaPlayer.class);
            }

            // Runs after whichever binding succeeded, and only inside the SDK 14 check.
            MediaPlayerNative.updateDNSServers(context);
        }

        //3. create player internal folder
        ensureInternalFolder();
        TvLogger.logDebugByTag("TvMediaPlayer", "<<onReceive");
    }
}
