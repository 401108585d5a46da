/*
 * Wraps the Android MediaPlayer and registers itself as the platform listener for each event,
 * forwarding every callback to the matching IMediaPlayer listener (the "2" methods) with itself as
 * the player. A seekTo made before the player is ready is held in pendingSeekPosition rather than
 * sent. Readiness needs three things: start called since the last prepare or stop, a non-zero
 * video size reported, and a positive duration. Each start and each video size change checks
 * again; once ready, a one-thread executor seeks to the held position and calls start again 200 ms
 * later. The buffer percentage is cached from buffering updates and reset to 0 on prepared.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.media.MediaPlayer;
import android.media.TimedText;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.talnemex.utils.TvLogger;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class CallbackMediaPlayer extends MediaPlayer implements IMediaPlayer, MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener,
MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    /**
     * Set true only by start and cleared by prepare, prepareAsync and stop, so it tracks whether
     * start has run since the last prepare or stop.
     */
    private boolean isPrepared;
    /**
     * Set once any size with a positive width or height arrives; nothing in this class clears it.
     */
    private boolean hasVideoSize;
    /**
     * -1 means no deferred seek; the value is cleared when the seek is dispatched.
     */
    private int pendingSeekPosition = -1;

    private IMediaPlayer.OnTimedTextListener timedTextListener;
    /* User's listeners */
    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener;
    private IMediaPlayer.OnCompletionListener completionListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnInfoListener infoListener;
    private IMediaPlayer.OnBufferingUpdateListener bufferingListener;

    private int bufferPercentage = 0;

    @Override
    public int getPlayerType() {
        return 0;
    }

    /**
     * Returns true only when it has dispatched a deferred seek; every caller ignores the result.
     * The position is copied to a local before the field is cleared, so the task still has it. A
     * new executor is made on each dispatch, and its single thread seeks first and then schedules
     * the restart.
     */
    private boolean isReadyForSeek() {
        final boolean ready = isReady();
        final int seekPos = pendingSeekPosition;
        TvLogger.logDebugFormatted(this, "Check initial seek. isReadyForSeek - ", ready, ". seek to - ", seekPos);
        // E.g. seekTo(30000) before start stores 30000; after start, and once a size and duration
        // are known, the worker seeks to 30000 and starts 200 ms later.
        if (ready && seekPos != -1) {
            pendingSeekPosition = -1;
            final ScheduledExecutorService executor = Executors.newScheduledThreadPool(1);
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    seekToInternal(seekPos);
                    executor.schedule(new Runnable() {
                        @Override
                        public void run() {
                            startInternal();
                        }
                    }, 200, TimeUnit.MILLISECONDS);
                    // The delayed start still runs after shutdown; the thread then ends.
                    executor.shutdown();
                }
            });
            return true;
        }
        return false;
    }

    private boolean isReady() {
        return isPrepared && hasVideoSize && hasDuration();
    }

    private boolean hasDuration() {
        return getDuration() > 0;
    }

    private void seekToInternal(int pos) {
        // Clearing here also drops a deferred seek when a direct seek runs, so a later readiness
        // check won't repeat an older position.
        pendingSeekPosition = -1;
        super.seekTo(pos);
    }

    private void startInternal() {
        // Calls the platform start directly; the overridden start would set the flag again and
        // re-run the pending-seek check.
        super.start();
    }

    @Override
    public PlayerTrackInfo[] getPlayerTrackInfo() {
        return new PlayerTrackInfo[0];  //we not support track info in system player
    }

    @Override
    public void setDataSourceInfo(MediaSource source) throws IOException {
        // A null source is rejected; otherwise only its URI reaches the platform setDataSource.
        if (source == null) {
            throw new IllegalArgumentException();
        }
        setDataSource(source.getUri());
    }

    @Override
    public void setDataSourceUrl(String uriStr) {
    }

    @Override
    public void setDataSourceWithUserAgent(String uriStr, String userAgent) {
    }

    @Override
    public boolean canPause() {
        // Any duration other than -1 allows pausing, and the two methods below apply the same test
        // to seeking in both directions.
        return super.getDuration() != -1;
    }

    @Override
    public boolean canSeekBackward() {
        return super.getDuration() != -1;
    }

    @Override
    public boolean canSeekForward() {
        return super.getDuration() != -1;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public void setVideoSize(int width, int height) {
    }

    /**
     * @param surfaceView
     * @return attachment is success
     */
    @Override
    public boolean attachSurfaceView(SurfaceView surfaceView) {
        // A null surfaceView gives a null holder, which is passed on to setDisplay.
        SurfaceHolder holder = surfaceView == null ? null : surfaceView.getHolder();
        // Only a surface that exists but is invalid is rejected; a holder whose surface is null
        // goes on to setDisplay.
        if (holder != null && holder.getSurface() != null && !holder.getSurface().isValid()) {
            TvLogger.logErrorFormatted(this, "setSurfaceView(): invalid surface,", " surface = ", surfaceView, " holder = ", holder);
            return false;
        }
        try {
            setDisplay(holder);
            return true;
        } catch (IllegalArgumentException e) {
            TvLogger.logErrorFormatted(this, "IllegalArgumentException: ", "setSurfaceView() surface = ", surfaceView, " " , "holder = ", holder, " exception = ", e);
        }
        return false;
    }

    @Override
    public void prepare() throws IOException {
        super.prepare();
        // Cleared after the platform call, so seeks stay deferred until the next start.
        isPrepared = false;
    }

    @Override
    public void prepareAsync() {
        super.prepareAsync();
        isPrepared = false;
    }

    @Override
    public void seekTo(int pos) {
        // While not ready, each call overwrites the stored position, so only the latest one runs
        // later.
        if (isReady()) {
            seekToInternal(pos);
        } else {
            pendingSeekPosition = pos;
        }
    }

    @Override
    public long getBytesLoaded() {
        return -1; //not supported
    }

    @Override
    public void start() {
        super.start();
        // Set after the platform start so the check below sees the player as started and can run a
        // deferred seek.
        isPrepared = true;
        isReadyForSeek();
    }

    @Override
    public void stop() {
        super.stop();
        isPrepared = false;
    }

    @Override
    public void setSubtitleUrl(String url) {
    }

    @Override
    public void setOnTimedTextListener(IMediaPlayer.OnTimedTextListener listener) {
        // A null listener unregisters the platform callback. Below API 16 nothing is registered,
        // so the stored listener is never called. A null TimedText is dropped, and only its text
        // is forwarded.
        this.timedTextListener = listener;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            super.setOnTimedTextListener(listener == null ? null : new MediaPlayer.OnTimedTextListener() {
                @Override
                public void onTimedText(MediaPlayer mediaPlayer, TimedText timedText) {
                    if (timedText != null) {
                        timedTextListener.onTimedText(CallbackMediaPlayer.this, timedText.getText());
                    }
                }
            });
        }
    }

    /*============================================
    =               Listeners                    =
    ============================================*/
    @Override
    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        // Each setter registers this object with the platform only for a non-null listener,
        // because the forwarding callbacks below call their listener without a null check.
        super.setOnVideoSizeChangedListener(listener == null ? null : this);
        videoSizeListener = listener;
    }

    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        super.setOnCompletionListener(listener == null ? null : this);
        completionListener = listener;
    }

    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        super.setOnPreparedListener(listener == null ? null : this);
        preparedListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        super.setOnSeekCompleteListener(listener == null ? null : this);
        seekCompleteListener = listener;

    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        super.setOnErrorListener(listener == null ? null : this);
        errorListener = listener;
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        super.setOnInfoListener(listener == null ? null : this);
        infoListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        super.setOnBufferingUpdateListener(listener == null ? null : this);
        bufferingListener = listener;

    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Cached before forwarding, so getBufferPercentage already returns the new value inside
        // the listener.
        bufferPercentage = percent;
        bufferingListener.onBufferingUpdate2(this, percent);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        completionListener.onCompletion2(this);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The user listener's result goes back to the platform as its handled flag.
        return errorListener.onError2(this, what, extra);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return infoListener.onInfo2(this, what, extra);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Reset on each prepare so the percentage from a previous source doesn't carry over.
        bufferPercentage = 0;
        preparedListener.onPrepared2(this);
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        seekCompleteListener.onSeekComplete2(this);
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoSizeListener.onVideoSizeChanged2(this, width, height);
        // A 0x0 report leaves the flag unchanged; e.g. 1280x0 still sets it.
        if (width > 0 || height > 0 ){
            hasVideoSize = true;
        }
        //noinspection ResultOfMethodCallIgnored
        isReadyForSeek();
    }
}
