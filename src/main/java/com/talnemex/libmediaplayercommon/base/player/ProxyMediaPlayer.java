/*
 * Wraps an inner IMediaPlayer, created lazily as a CallbackMediaPlayer on the first prepareAsync,
 * and stands in for it. Setters forward to the inner player when it exists and also cache their
 * values, which applyStateTo replays onto a newly created player together with the data source.
 * The proxy registers itself for every callback of the inner player and reports most events to
 * playerEvents, whose first listener, stateTracker, backs isPrepared, isCompleted and the guards
 * in start and the position getters; it then calls the outside listener set for that event.
 * Playback positions are saved to and restored from SeekPositionStore per source id. Pause, resume
 * and seek requests can be queued on a lazily created single-thread executor, and release tears
 * down the executor, listeners and inner player while leaving the object reusable.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import app.player.events2.PlayerFlagsTracker;
import app.player.events2.PlayerListener;

import com.talnemex.libcommonutils.HashUtils;
import com.talnemex.libcommonutils.StorageUtils;
import com.talnemex.utils.TvLogger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

/**
 * Player that delegates to an underlying {@link IMediaPlayer} and tracks its state.
 */
@SuppressWarnings("unused")
public class ProxyMediaPlayer extends PlayerState implements IMediaPlayer,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnTimedTextListener {

    /**
     * Ordinal positions of the DRMType constants exposed as ints; they shift if the order of the
     * enum constants changes.
     */
    public static final int DRM_NONE = IMediaPlayer.DRMType.DRM_TYPE_NONE.ordinal(),
            DRM_WIDEVINE = IMediaPlayer.DRMType.DRM_TYPE_WIDEVINE.ordinal(),
            DRM_VMX = IMediaPlayer.DRMType.DRM_TYPE_VMX.ordinal(),
            DRM_CLEARKEY = IMediaPlayer.DRMType.DRM_TYPE_CLEARKEY.ordinal();

    /**
     * Inner player; null until prepareAsync creates it, and null again after release or a failed
     * prepare. Methods that need it either return a default value or throw IllegalStateException.
     */
    protected IMediaPlayer player;

    /**
     * Fans player events out to its listeners; stateTracker is registered first and must stay
     * registered for the state checks in this class to work.
     */
    protected final CompositeListener playerEvents = new CompositeListener(this);
    private final PlayerFlagsTracker stateTracker = new PlayerFlagsTracker();
    /**
     * Cached settings replayed by applyStateTo; -1 means never set, so a new player keeps its own
     * default. looping and screenOnWhilePlaying store booleans as 1 or 0.
     */
    private float volumeLeft, volumeRight;
    private int audioStreamType, videoScalingMode, looping, screenOnWhilePlaying;
    /**
     * Stream and DRM combinations held by this proxy; the constructor seeds RTSP and HLS, both
     * without DRM.
     */
    protected ArrayList<DataSource2> streamConfigs;
    /**
     * Created by the first applyDataSource call and cancelled when a new source is applied, on
     * info events and on release; size-change callbacks are posted through it.
     */
    protected ThrottledRunnable timeoutTimer;
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * setOnCompletionListener stores into preparedListener, and the callbacks read these listener
     * fields using the same pairings as their setters, so a field's type, not its name, tells
     * which event it serves.
     */
    private OnCompletionListener preparedListener;
    private Surface surface;
    private OnPreparedListener seekCompleteListener;
    private OnBufferingUpdateListener bufferingListener;
    /**
     * Checked and cleared by the error, buffering and size callbacks, each of which turns it into
     * a pauseAsync; start also clears it.
     */
    private boolean pausePending; //used to handle pause when player not prepared yet
    /**
     * Holds the value passed to setDataSourceUrl while no inner player exists; applyStateTo passes
     * it on through setDataSourceUrl.
     */
    private String userAgent;
    private OnSeekCompleteListener completionListener;
    private OnInfoListener errorListener;
    private OnErrorListener infoListener;
    private OnVideoSizeChangedListener videoSizeListener;
    private OnTimedTextListener timedTextListener;

    /**
     * Current source; its URI, position and source id drive applyDataSource and the
     * SeekPositionStore updates.
     */
    protected MediaSource dataSource = null;
    private ScheduledExecutorService executor = null;
    /**
     * Latest requested seek position for seekWorker, or -1 when none is pending; written and
     * consumed under the lock on this object.
     */
    protected volatile int seekTarget = -1;

    public ProxyMediaPlayer() {
        super();
        // stateTracker is registered before any caller can add a listener, so it sees every event.
        playerEvents.addListener(stateTracker);
        volumeLeft = volumeRight = -1.0f;
        audioStreamType = videoScalingMode = looping = screenOnWhilePlaying = -1;
        streamConfigs = new ArrayList<>();
        pausePending = false;
        streamConfigs.add(new DataSource2(StreamType.STREAM_TYPE_RTSP, DRMType.DRM_TYPE_NONE));
        streamConfigs.add(new DataSource2(StreamType.STREAM_TYPE_HLS, DRMType.DRM_TYPE_NONE));
    }

    /**
     * A single-thread executor runs the pause, resume and seek workers one at a time, in
     * submission order, off the caller's thread; after release nulls it, the next call creates a
     * new one.
     */
    private ScheduledExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
        return executor;
    }

    /**
     * Tears down through this proxy's own stop, reset and release, ignoring a failure in each step
     * so that the later steps still run; the final assignment covers a release that threw before
     * nulling player.
     */
    private void releasePlayer() {
        if (player == null) return;
        try {
            if (isPlaying()) {
                stop();
            }
        } catch (final Throwable ignored) {
        }

        try {
            reset();
        } catch (final Throwable ignored) {
        }

        try {
            release();
        } catch (final Throwable ignored) {
        }

        player = null;
    }

    /**
     * Add new {@link PlayerListener}.
     *
     * @param listener player event observer. A null value is ignored.
     */
    public void addStateListener(final PlayerListener listener) {
        if (listener == null) {
            return;
        }
        playerEvents.addListener(listener);
    }

    /**
     * Removes listeners
     */
    public void clearStateListeners() {
        // This also removes stateTracker, so isPrepared, isCompleted and the position guards stop
        // following events until release re-adds it.
        playerEvents.clearListeners();
    }

    /**
     * Creates the underlying player and applies the current state to it.
     *
     * @param dataSource {@link com.talnemex.libmediaplayercommon.base.player.MediaSource} object obtained from content provider
     * @return the created {@link IMediaPlayer}.
     */
    protected IMediaPlayer createPlayer(final MediaSource dataSource) {
        // Always creates a CallbackMediaPlayer; applyStateTo also assigns it to player and applies
        // the cached dataSource field.
        final IMediaPlayer res;
        res = new CallbackMediaPlayer();
        applyStateTo(res);
        return res;
    }

    /**
     * Get url of current data source
     *
     * @return url of current data source
     */
    public String getDataSourceUrl() {
        return dataSource != null ? dataSource.getUri() : null;
    }

    /**
     * Checks whether playback has been completed.
     *
     * @return true if playback has been completed. false otherwise.
     */
    public boolean isCompleted() {
        return stateTracker.isCompleted();
    }

    public boolean isPrepared() {
        return stateTracker.isPrepared();
    }

    public void setAuxiliarySource() {
        throw new IllegalStateException();
    }

    public void setSubtitleSource() {
        throw new IllegalStateException();
    }

    /**
     * Queues pauseWorker, which pauses only if the player is playing and stateTracker reports
     * buffering.
     */
    public void pauseAsync() {
        TvLogger.logDebug(this, "pauseAsync");
        getExecutor().submit(pauseWorker);
    }

    /**
     * Removes a {@link PlayerListener}. A null value is ignored.
     */
    public void removeStateListener(final PlayerListener listener) {
        if (listener == null) {
            return;
        }
        playerEvents.removeListener(listener);
    }

    /**
     * Queues resumeWorker, which calls start only when playback has not started, or has started
     * and is paused.
     */
    public void resumeAsync() {
        TvLogger.logDebug(this, "resumeAsync");
        getExecutor().submit(resumeWorker);
    }


    /**
     * Negative positions are ignored. Only the latest target survives: onSeekTo(1000) followed by
     * onSeekTo(5000) before the worker runs makes the first queued seekWorker seek to 5000 and the
     * second find -1 and do nothing.
     */
    public void onSeekTo(final int msec) {
        TvLogger.logDebugFormatted(this, "onSeekTo, pos = ", msec);
        if (msec < 0) {
            return;
        }
        synchronized (this) {
            seekTarget = msec;
        }
        getExecutor().submit(seekWorker);
    }

    /**
     * Makes this proxy the target of every callback and replays only the settings that were ever
     * set. It then makes target the current player before calling applyDataSource, because that
     * method calls into player.
     */
    protected void applyStateTo(final IMediaPlayer target) {
        target.setOnVideoSizeChangedListener(this);
        target.setOnSeekCompleteListener(this);
        target.setOnCompletionListener(this);
        target.setOnPreparedListener(this);
        target.setOnBufferingUpdateListener(this);
        target.setOnInfoListener(this);
        target.setOnErrorListener(this);
        target.setOnTimedTextListener(this);
        if (surface != null) target.setSurface(surface);
        if (surfaceView != null) target.attachSurfaceView(surfaceView);
        if (surfaceHolder != null) target.setDisplay(surfaceHolder);
        // Only the left value is tested; setVolume always caches both channels together.
        if (volumeLeft >= 0) {
            target.setVolume(volumeLeft, volumeRight);
        }
        if (audioStreamType >= 0)
            target.setAudioStreamType(audioStreamType);
        if (videoScalingMode >= 0)
            target.setVideoScalingMode(videoScalingMode);
        if (looping >= 0)
            target.setLooping(looping > 0);
        if (screenOnWhilePlaying >= 0)
            target.setScreenOnWhilePlaying(screenOnWhilePlaying > 0);
        // Passes the value cached by setDataSourceUrl, which is null if that method was never
        // called.
        target.setDataSourceUrl(userAgent);
        player = target;
        applyDataSource();
    }

    /**
     * Resets the timeout timer and passes the current data source to the player.
     * Local files are opened and handed over by file descriptor.
     */
    @SneakyThrows
    protected void applyDataSource() {
        // The timer exists after the first call even when there is no source yet; later calls
        // cancel its pending work instead of creating a new timer.
        if (timeoutTimer == null) {
            timeoutTimer = new ThrottledRunnable(0L, 2L, TimeUnit.SECONDS);
        } else {
            timeoutTimer.cancel();
        }
        if (dataSource == null)
            return;
        String srcUrl = dataSource.getUri();
        // Listeners learn of the source and its start position before the inner player receives
        // it.
        playerEvents.onDataSourceSet(srcUrl, dataSource.getPosition());
        final String protocol = HashUtils.getScheme(srcUrl);
        // For a local file such as "file:/data/v.mp4", the prefix sits at index 0, so the path
        // becomes "/data/v.mp4"; that path is opened read-only and handed over as a descriptor.
        if (!TextUtils.isEmpty(protocol) && protocol.contentEquals("file")) {
            final int idx = srcUrl.indexOf("file:");
            if (idx == 0) {
                srcUrl = srcUrl.substring(idx + 5);
            }
            RandomAccessFile raf = null;
            try {
                raf = new RandomAccessFile(srcUrl, "r");
                player.setDataSource(raf.getFD());
            } catch (final Throwable t) {
                if (raf != null) {
                    StorageUtils.closeQuietly(raf);
                }
                final File temp = new File(srcUrl);
                temp.delete();
                raf = null;
                throw new IOException();
            } finally {
                // On success the file is closed as soon as setDataSource returns.
                if (raf != null) {
                    StorageUtils.closeQuietly(raf);
                }
            }
        } else {
            // Sources with any other scheme are passed to the inner player as the whole
            // MediaSource.
            player.setDataSourceInfo(dataSource);
        }
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        preparedListener = listener;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        seekCompleteListener = listener;
    }

    @Override
    public boolean onError2(final IMediaPlayer mp, final int what, int extra) {
        // -1202 is the render start that onSeekComplete2 reports: the listeners take it as info.
        if (what == -1202) {
            playerEvents.onInfo(what, extra);
        } else {
            playerEvents.onError(what, extra);
        }
        // A pending pause is turned into a queued pauseAsync here, as in the buffering and size
        // callbacks.
        if (pausePending) {
            pausePending = false;
            pauseAsync();
        }
        // Returns whatever the outside error listener, held in infoListener, returns, or false
        // when none is set.
        return infoListener != null && infoListener.onError2(mp, what, extra);
    }

    @Override
    public boolean canPause() {
        return player != null && player.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return player != null && player.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return player != null && player.canSeekForward();
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        errorListener = listener;
    }

    @Override
    public boolean onInfo2(IMediaPlayer mp, int other, int extra) {
        // Any info event saves the current position for this source id, which setDataSourceInfo
        // reads back for the same id.
        if (player != null && dataSource != null) SeekPositionStore.INSTANCE.updateSeekPosition(dataSource.getSourceId(), player.getCurrentPosition());
        // timeoutTimer is created by applyDataSource, which runs inside applyStateTo before the
        // inner player can send events.
        timeoutTimer.cancel();
        playerEvents.onInfo(other, extra);
        if (errorListener != null) {
            // Info code 201 reaches playerEvents but not the outside info listener, and false is
            // returned for it.
            if (other != 201)
                return errorListener.onInfo2(mp, other, extra);
            else
                return false;
        }

        return false;
    }

    @Override
    public void onTimedText(final IMediaPlayer mp, final String text) {
        // Timed text goes only to the outside listener; playerEvents is not told.
        if (timedTextListener != null) {
            timedTextListener.onTimedText(mp, text);
        }
    }

    @Override
    public int getAudioSessionId() {
        return player == null ? 0 : player.getAudioSessionId();
    }

    @Override
    public int getBufferPercentage() {
        return player == null ? 0 : player.getBufferPercentage();
    }

    @Override
    public int getCurrentPosition() {
        // Position and duration read 0 until stateTracker has seen a prepare, so an unprepared
        // inner player is never queried.
        return player != null && stateTracker.hasPrepared() ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return player != null && stateTracker.hasPrepared() ? player.getDuration() : 0;
    }

    @Override
    public int getPlayerType() {
        return player != null ? player.getPlayerType() : -1;
    }

    @Override
    public void setDataSourceUrl(final String url) {
        // Without an inner player the value is kept in userAgent and applied by applyStateTo when
        // a player is created.
        if (player != null) player.setDataSourceUrl(url);
        else this.userAgent = url;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        completionListener = listener;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void setDataSourceWithUserAgent(String urlStr, String userAgent2) {
        // Ignored while no inner player exists; unlike setDataSourceUrl, nothing is cached.
        if (player != null) {
            player.setDataSourceWithUserAgent(urlStr, userAgent2);
        }
    }

    @Override
    public void setOnErrorListener(final OnErrorListener onErrorListener) {
        infoListener = onErrorListener;
    }

    @Override
    public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener onVideoSizeChangedListener) {
        this.videoSizeListener = onVideoSizeChangedListener;
    }

    @Override
    public PlayerTrackInfo[] getPlayerTrackInfo() {
        if (player == null)
            throw new IllegalStateException();
        return player.getPlayerTrackInfo();
    }

    @Override
    public void onPrepared2(IMediaPlayer mp) {
        playerEvents.onPrepared();
        if (seekCompleteListener != null) {
            seekCompleteListener.onPrepared2(mp);
        }
    }

    @Override
    public void pause() {
        // Listeners are told of the pause before the player check, so they see it even when this
        // method then throws.
        playerEvents.onPaused();

        final IMediaPlayer localRef = player;
        if (localRef == null)
            throw new IllegalStateException();
        localRef.pause();
    }

    @Override
    public void prepareAsync() {
        // The first call creates the inner player, which also applies the cached settings and the
        // data source; if preparing throws, releasePlayer tears the inner player down and the
        // error is rethrown.
        if (player == null)
            player = createPlayer(dataSource);
        playerEvents.onPreparing();
        try {
            player.prepareAsync();
        } catch (Throwable ex) {
            releasePlayer();
            throw ex;
        }
    }

    @Override
    public void setDataSourceInfo(MediaSource dataSource) {
        this.dataSource = dataSource;
        // The source's position is replaced by the one stored for its id, with its own position
        // passed as the default; a null source throws here.
        dataSource.setPosition(SeekPositionStore.INSTANCE.getSeekPosition(dataSource.getSourceId(), dataSource.getPosition()));
        // Without an inner player, the source waits in dataSource until prepareAsync creates one.
        if (player != null)
            applyDataSource();
    }

    @Override
    public boolean attachSurfaceView(SurfaceView view) {
        this.surfaceView = view;
        if (player != null) {
            // Returns false while no inner player exists; the view is still cached and is attached
            // when a player is created.
            return this.player.attachSurfaceView(view);
        }
        return false;
    }

    @Override
    public void release() {
        // This shuts down the executor and cancels the timer before listeners are notified and
        // cleared. This object can still be prepared again afterwards, but listeners added by
        // callers are gone.
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        playerEvents.onReleased();
        clearStateListeners();
        // stateTracker is re-added because clearStateListeners removed it.
        playerEvents.addListener(stateTracker);
        completionListener = null;
        bufferingListener = null;
        preparedListener = null;
        seekCompleteListener = null;
        errorListener = null;
        infoListener = null;
        videoSizeListener = null;
        // The inner player is released last, after the outside listeners were dropped.
        if (this.player != null) {
            this.player.release();
            this.player = null;
        }
    }

    @Override
    public void reset() {
        // Listeners go idle even when there is no inner player.
        playerEvents.onIdle();
        if (player != null)
            player.reset();
    }

    @Override
    public void setSubtitleUrl(String url) {
        // The data source's URI is overwritten with url, so getDataSourceUrl returns it
        // afterwards; dataSource must not be null.
        dataSource.setUri(url);
        if (player != null) {
            player.setSubtitleUrl(url);
        }
    }

    @Override
    public void seekTo(int msec) {
        if (player == null)
            throw new IllegalStateException();
        TvLogger.logDebugFormatted(this, "seek to: ", msec);
        // Listeners are told of the seek before the inner player starts it; onSeekComplete2
        // reports the end of the seek.
        playerEvents.onSeekStarted(msec);
        player.seekTo(msec);
    }

    @Override
    public void setAudioStreamType(final int audioStreamType) {
        if (player != null)
            player.setAudioStreamType(audioStreamType);
        this.audioStreamType = audioStreamType;
    }

    @Override
    public void setDataSource(final FileDescriptor fd) {
        // Always rejected; local files reach the inner player by descriptor only through
        // applyDataSource.
        throw new IllegalArgumentException();
    }

    @Override
    public void setDisplay(final SurfaceHolder surfaceHolder) {
        if (player != null)
            player.setDisplay(surfaceHolder);
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void setLooping(final boolean looping) {
        if (player != null)
            player.setLooping(looping);
        this.looping = looping ? 1 : 0;
    }

    @Override
    public void setScreenOnWhilePlaying(final boolean value) {
        if (player != null)
            player.setScreenOnWhilePlaying(value);
        screenOnWhilePlaying = value ? 1 : 0;
    }

    @Override
    public void setSurface(final Surface surface) {
        if (player != null)
            player.setSurface(surface);
        this.surface = surface;
    }

    @Override
    public void setVideoScalingMode(final int videoScalingMode) {
        if (player != null)
            player.setVideoScalingMode(videoScalingMode);
        this.videoScalingMode = videoScalingMode;
    }

    @Override
    public void setVideoSize(int width, int height) {
    }

    @Override
    public void setVolume(final float leftVolume, final float rightVolume) {
        // The value is cached on every call, so a player created later receives the latest volume.
        if (player != null)
            player.setVolume(leftVolume, rightVolume);
        volumeLeft = leftVolume;
        volumeRight = rightVolume;
    }

    /**
     * The checks run on the executor thread when the task executes, not when pauseAsync was
     * called; failures are logged rather than thrown.
     */
    protected final Runnable pauseWorker = new Runnable() {
        @Override
        public void run() {
            TvLogger.logDebugFormatted(this, "m_pauseWorker.run() ", isPlaying(), ",", stateTracker.isBuffering());
            try {
                if (isPlaying() && stateTracker.isBuffering()) {
                    pause();
                }
            } catch (Throwable t) {
                TvLogger.logErrorThrowable(this, t);
            }
        }
    };

    protected final Runnable resumeWorker = new Runnable() {
        @Override
        public void run() {
            TvLogger.logDebugFormatted(this, "m_resumeWorker.run() streamNotStarted:", stateTracker.isNotStarted(), ", isStreamPaused:" + stateTracker.isStartedAndPaused());
            try {
                if (stateTracker.isNotStarted() || stateTracker.isStartedAndPaused())
                    start();
            } catch (Throwable t) {
                TvLogger.logErrorThrowable(this, t);
            }
        }
    };

    private final Runnable seekWorker = new Runnable() {
        @Override
        public void run() {
            TvLogger.logDebugFormatted(this, "m_seekWorker.run() called, m_seekTo = ", seekTarget);
            try {
                final int target;
                // Reads and clears the target under the same lock that onSeekTo uses, so a target
                // written between the read and the clear cannot be lost.
                synchronized (ProxyMediaPlayer.this) {
                    target = seekTarget;
                    seekTarget = -1;
                }
                if (target != -1) {
                    seekTo(target);
                }
            } catch (Throwable t) {
                TvLogger.logErrorThrowable(this, t);
            }
        }
    };

    @Override
    public void start() {
        // Does nothing before preparation. On a completed stream it first seeks back to 0 so that
        // playback restarts from the beginning, and it logs and continues if that seek is
        // rejected.
        if (!stateTracker.isPrepared()) return;
        if (isCompleted()) {
            TvLogger.logDebug(this, "start on completed video. Try to set 0.");
            try {
                seekTo(0);
            } catch (IllegalStateException e) {
                TvLogger.logDebug(this, "Error on setting video progress to 0");
            }
        }

        final IMediaPlayer localRef = player;
        if (localRef == null)
            throw new IllegalStateException();
        localRef.start();
        playerEvents.onStarted();
        pausePending = false;
    }

    @Override
    public void stop() {
        playerEvents.onStopped();
        final IMediaPlayer localRef = player;
        if (localRef == null)
            throw new IllegalStateException();
        // The stop position is saved for the source id before the inner player stops.
        if (dataSource != null) {
            SeekPositionStore.INSTANCE.updateSeekPosition(dataSource.getSourceId(), localRef.getCurrentPosition());
        }
        localRef.stop();
    }

    @Override
    public void onSeekComplete2(IMediaPlayer mp) {
        if (player != null && dataSource != null) {
            // After a seek, the stored position for this source is reset, with the duration passed
            // along.
            SeekPositionStore.INSTANCE.resetSeekPosition(dataSource.getSourceId(), player.getDuration());
        }
        playerEvents.onSeekComplete();
        // The outside seek-complete listener receives this proxy rather than the inner player.
        if (completionListener != null)
            completionListener.onSeekComplete2(this);
        int type = getPlayerType();
        // For player types other than 2 and 3, the render-start code is also raised through
        // onError2.
        if (type != 2 && type != 3) {
            onError2(mp, -1202, 0);
        }
    }

    @Override
    public void onBufferingUpdate2(IMediaPlayer mp, int percent) {
        playerEvents.onBufferingUpdate(percent);
        if (bufferingListener != null) {
            bufferingListener.onBufferingUpdate2(mp, percent);
        }
        if (pausePending) {
            pausePending = false;
            pauseAsync();
        }
    }

    @Override
    public void onVideoSizeChanged2(final IMediaPlayer mp, final int width, final int height) {
        playerEvents.onVideoSizeChanged(width, height);
        if (pausePending) {
            pausePending = false;
            pauseAsync();
        }

        if (videoSizeListener == null)
            return;

        // The outside size listener is called through timeoutTimer rather than directly, and it is
        // checked again inside because release can null it before the posted task runs.
        timeoutTimer.post(() -> {
            if (videoSizeListener != null)
                videoSizeListener.onVideoSizeChanged2(mp, width, height);
        });
    }

    @Override
    public long getBytesLoaded() {
        // Returns -1 rather than 0 before preparation.
        return player != null && stateTracker.hasPrepared() ? player.getBytesLoaded() : -1L;
    }

    @Override
    public void onCompletion2(IMediaPlayer mp) {
        // Completion goes to listeners first, then to the outside completion listener held in
        // preparedListener.
        playerEvents.onPlaybackCompleted();
        if (preparedListener != null) {
            preparedListener.onCompletion2(mp);
        }
    }

    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
        timedTextListener = listener;
    }

    /**
     * These hooks do nothing here, and getPlayerName returns null; a subclass can override them.
     */
    public void onReady() {
    }

    public void onSizeAvailable(final int width, final int height) {
    }

    public String getPlayerName() {
        return null;
    }

    public void onQosUpdate(PlayerQOS.OnQosUpdateListener listener) {

    }

    public void onCustomEvent(String event, String data) {

    }

    public void onQosEvent(PlayerQOS.OnQosUpdateListener listener) {

    }
}
