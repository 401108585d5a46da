/*
 * Bound Android service that drives a storage-mode native player and reports its state to a single
 * StorageListener. A client binds, obtains the service through LocalBinder, sets the listener,
 * titles and content intent, and then calls prepareStorage and saveStorage. onPrepared, buffering
 * info events and errors reach the listener. ensurePlayer creates the player lazily before each
 * operation, and releasePlayer, run on unbind or stopPlayback, discards it. A foreground
 * notification with a progress bar is created by showPausedNotification, refreshed by
 * updateProgress and dropped by removeNotification.
 */
package com.talnemex.libtvmediaplayer;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.mediaplayer.MediaPlayerNative;
import com.talnemex.libapplication.BaseApplication;
import com.talnemex.libcommonutils.notification.NotificationHelper;
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo;
import com.talnemex.libmediaplayercommon.base.player.StorageTrackInfo;
import com.talnemex.utils.TvLogger;

import java.io.IOException;

public class TalneMexMediaStorageService extends Service implements MediaPlayerNative.OnInfoListener, MediaPlayerNative.OnPreparedListener, MediaPlayerNative.OnErrorListener {

    /**
     * Every startForeground call uses this id, so updateProgress replaces the notification posted
     * by showNotification instead of adding a second one.
     */
    private static final int NOTIFICATION_ID = 999;
    /**
     * Storage service listener
     */
    public interface StorageListener {
        void onReady();

        void onBuffering(int buffering);

        void onStorageError(int what, int extra);
    }

    /**
     * Binder given to clients.
     */
    protected final IBinder binder = new TalneMexMediaStorageService.LocalBinder();

    /**
     * Works only within the same process. The client casts the IBinder from onBind to LocalBinder
     * and calls getService to reach this instance directly.
     */
    public class LocalBinder extends Binder {
        public TalneMexMediaStorageService getService() {
            // Return this instance so clients can call public methods
            return TalneMexMediaStorageService.this;
        }
    }

    /**
     * Returned from onUnbind. It stays false in this class, so Android calls onBind rather than
     * onRebind on a later bind.
     */
    boolean rebindAllowed = false;
    private StorageListener listener = null;
    private MediaPlayerNative player = null;
    PendingIntent contentIntent;

    private NotificationCompat.Builder notificationBuilder;
    private String title;
    private String subtitle;

    /**
     * -1 means there is no baseline yet. updateProgress takes the first value it sees as the
     * baseline, and stopPlayback sets it back to -1.
     */
    private int lastProgress = -1;
    private long startTime = 0;


    /**
     * Builds a fresh builder each time, so the bar restarts as indeterminate with a maximum of
     * 100. startForeground then makes the service foreground. Title and subtitle have to be set
     * beforehand.
     */
    private void showNotification(int iconRes, CharSequence ticker) {
        notificationBuilder = NotificationHelper.getInstance().createNotificationBuilder(this);

        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(subtitle);
        notificationBuilder.setTicker(title);
        notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
        notificationBuilder.setContentIntent(contentIntent);
        notificationBuilder.setProgress(100, 0, true);
        notificationBuilder.setOngoing(true);

        startForeground(NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Ensures that player instance is created
     */
    private synchronized void ensurePlayer() {
        // Shares the instance lock with releasePlayer, so creation and release cannot interleave.
        // Every public player operation calls this method first.
        if (player == null) {
            player = TalneMexMediaPlayerNative.createStoragePlayer(null);
        }
        Context context = BaseApplication.requireInstance().getApplicationContext();
        // The three listeners are attached only when setContext returns true.
        if (player.setContext(context)) {
            player.setOnInfoListener(this);
            player.setOnPreparedListener(this);
            player.setOnErrorListener(this);
        }
    }

    /**
     * Never returns null. The result is an empty array when there is no player or no native
     * storage info, and otherwise one StorageTrackInfo per native entry in the same order.
     */
    private StorageTrackInfo[] buildStorageTracks(String storagePath) {
        StorageTrackInfo[] result = new StorageTrackInfo[0];
        if (player == null) {
            return result;
        }

        MediaPlayerNative.StorageInfo[] storageInfo = player.getStorageTracks(storagePath);
        if (storageInfo == null || storageInfo.length <= 0) {
            return result;
        }

        result = new StorageTrackInfo[storageInfo.length];
        for (int i = 0, size = storageInfo.length; i < size; ++i) {
            MediaPlayerNative.StorageInfo info = storageInfo[i];
            result[i] = new StorageTrackInfo(info.mId, info.mDuration, info.mExpirationDate);
        }
        return result;
    }


    public void removeNotification() {
        // Passing true also removes the notification. Clearing the builder makes later
        // updateProgress calls return early until a notification is shown again.
        stopForeground(true);
        notificationBuilder = null;
    }

    /**
     * Obtains storage tracks from mediaplayer native
     * @return array of {@link StorageTrackInfo}
     */
    public StorageTrackInfo[] getStorageTracks(String storagePath) {
        ensurePlayer();
        return buildStorageTracks(storagePath);
    }

    /**
     * Obtains tracks from mediaplayer native
     * @return array of {@link PlayerTrackInfo}
     */
    public PlayerTrackInfo[] getTracks() {
        ensurePlayer();
        PlayerTrackInfo[] videoTracks = new PlayerTrackInfo[0];
        return player != null ? TalneMexMediaPlayerNative.toPlayerTracks(player.getTracks(), false) : videoTracks;
    }

    /**
     * Releases mediaplayer
     */
    public synchronized void releasePlayer() {
        // Resets the player before releasing it, and nulls the field so the next ensurePlayer call
        // creates a fresh player.
        resetPlayer();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Removes storage from storage manager
     */
    public void removeStorage(String storagePath) {
        ensurePlayer();
        player.removeStorage(storagePath);
    }

    /**
     * Resets player, if it exists
     */
    public void resetPlayer() {
        if (player != null) {
            player.reset();
        }
    }

    /**
     * Stops playback
     */
    public void stopPlayback() {
        // Releases the player, clears the progress baseline so the next download measures from its
        // own start, and then drops the foreground notification.
        releasePlayer();
        lastProgress = -1;
        removeNotification();
    }

    /**
     * Sets storage data source and starts its asynchronous preparation.
     * @param movieId video id
     * @param url stream url
     */
    public void prepareStorage(String movieId, String url) {
        // An IOException is logged and passed to the listener as onStorageError(0, 0). Other
        // exceptions propagate to the caller.
        ensurePlayer();
        try {
            player.setDataSourceStorage(movieId, url);
            player.prepareAcyncStorage();
        } catch (final IOException ex) {
            TvLogger.logError(this, "[TalneMexMediaStorageService] ERROR setDataSourceAndPrepareAsync: " + ex.getMessage());
            onError(player, 0, 0);
        }
    }

    /**
     * Sets service listener
     * @param listener {@link TalneMexMediaStorageService.StorageListener}
     */
    public void setListener(StorageListener listener) {
        this.listener = listener;
    }

    /**
     * Sets pending intent to open activity on notification
     * @param contentIntent {@link PendingIntent}
     */
    public void setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
    }

    /**
     * Sets titles for notification bar
     * @param title main notification message
     * @param subtitle submessage
     */
    public void setTitles(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * Shows notification, that video download is paused. Works only after video title provided {@link #setTitles}
     */
    public void showPausedNotification() {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        showNotification(android.R.drawable.ic_media_pause, "");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // When the Test_mode preference is on, a toast announces that the service has been
        // created.
        if (TestMode.getInstance().isEnabled()) {
            Toast.makeText(this, "TalneMexMediaStorageService starting", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If we get killed, after returning from here, restart
        return START_STICKY;
    }


    @Override
    public boolean onError(MediaPlayerNative mp, int what, int extra) {
        TvLogger.logDebug(this, "[TalneMexMediaStorageService] onError:" + what + " extra:" + extra);
        if (listener != null) {
            listener.onStorageError(what, extra);
        }
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayerNative mp, int what, int extra) {
        TvLogger.logWarning(this, "[TalneMexMediaStorageService] onInfo: " + what + " extra: " + extra);
        // Every info event is logged as a warning and answered with true. Only code -1200 reaches
        // the listener, with extra passed to onBuffering.
        if (what == -1200) {
            if (listener != null) {
                listener.onBuffering(extra);
            }
        }
        return true;
    }

    @Override
    public void onPrepared(MediaPlayerNative mp) {
        TvLogger.logDebug(this, "[TalneMexMediaStorageService] onPrepared");
        if (listener != null) {
            listener.onReady();
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Each unbind releases the native player, so a client that binds again starts with a new
        // one.
        releasePlayer();
        return rebindAllowed;
    }

    @Override
    public void onRebind(Intent intent) {

    }


    /**
     * Saves files as video, if possible.
     * @param qualityIndex encoding index in encoding list
     * @param fileIndex video index in url list
     */
    public void saveStorage(int qualityIndex, int fileIndex) {
        // Any Exception, including one from ensurePlayer, is logged and sent to the listener as
        // onStorageError(0, 0). prepareStorage, by contrast, catches only IOException.
        try {
            ensurePlayer();
            if (player != null) {
                player.setStorage(qualityIndex);
                player.saveStorage(fileIndex);
            }
        } catch (Exception ex) {
            TvLogger.logErrorThrowable(this, ex);
            onError(player, 0, 0);
        }
    }

    /**
     * Updates notification with new counter value if need
     * @param value current counter value
     */
    public void updateProgress(int value, int max) {
        // The first call fixes the baseline value and the start time, and the speed is measured
        // from them.
        if (lastProgress < 0) {
            lastProgress = value;
            startTime = System.currentTimeMillis();
        }

        if (notificationBuilder == null) {
            return;
        }

        // Counts units since the baseline. When the count is zero or negative, no time estimate is
        // added.
        int progress = value - lastProgress;

        String estimated = "";
        if (progress > 0) {
            // Example with baseline 10, value 30, max 130 and 20 s elapsed: progress is 20,
            // secondsLeft is 100*1024 = 102400, speed is 20*1024/20 = 1024 and timeSpan is
            // 100*1000 ms. All divisions are integer divisions and truncate.
            int secondsLeft = (max - value) * 1024;

            long currentTime = System.currentTimeMillis();
            int timePassed = (int) ((currentTime - startTime) / 1000);
            if (timePassed > 0) {
                int speed = progress * 1024 / timePassed;
                if (speed > 0) {
                    long timeSpan = (secondsLeft / speed) * 1000;
                    // Renders the finish time as a phrase relative to the current time and appends
                    // it after a comma.
                    estimated = ", " + DateUtils.getRelativeTimeSpanString(currentTime + timeSpan, currentTime, 0, DateUtils.FORMAT_NUMERIC_DATE).toString();
                }
            }
        }

        final String mb = getResources().getString(StringResources.mb);
        // Shows the current and maximum values each followed by the mb string, then the estimate.
        // setProgress switches the bar from indeterminate to determinate.
        notificationBuilder.setContentText(String.format("%d %s / %d %s", value, mb, max, mb) + estimated);
        notificationBuilder.setProgress(max, value, false);
        // Reposting under the same id updates the existing notification in place.
        startForeground(NOTIFICATION_ID, notificationBuilder.build());
    }
}
