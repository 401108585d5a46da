/*
 * Adapts a native playback engine to the IMediaPlayer interface that ProxyMediaPlayer drives, and
 * decides which player implementation and player type to use. createPlayer picks a reflected
 * fallback class for VOD when one is set, the native MediaPlayerAdapter when the URL and player
 * type allow it or the source is live, and otherwise a CallbackMediaPlayer. The adapter passes
 * native events to the registered listeners with this proxy as the source, so errors, info events
 * and QoS updates come back into onError2, onInfo2 and onQosUpdate here. Those handlers keep
 * per-decoder success flags and failure counters in preferences, keyed by decoder kind and build
 * fingerprint, send diagnostics reports, and on decoder failures write a new player type into
 * PlayerConfig for the next player creation. A PlayerDebugLog gathers timing, QoS and error
 * details for one native player's life and is reset when each native adapter is created.
 */
package com.talnemex.libtvmediaplayer;

import android.os.Build;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.mediaplayer.IMediaPlayerNativeAudio;
import com.mediaplayer.MediaPlayerNative;
import com.mediaplayer.MediaPlayerNativeCommon;
import com.mediaplayer.MediaPlayerNativeException;
import com.talnemex.libapplication.BaseApplication;
import com.talnemex.libbugsnag.BugsnagBase;
import com.talnemex.libcommonutils.HashUtils;
import com.talnemex.libcommonutils.PreferencesUtils;
import com.talnemex.libcommonutils.StorageUtils;
import com.talnemex.libhud.HudController;
import com.talnemex.libmediaplayercommon.base.player.CallbackMediaPlayer;
import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;
import com.talnemex.libmediaplayercommon.base.player.MediaSource;
import com.talnemex.libmediaplayercommon.base.player.PlayerQOS;
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo;
import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer;
import com.talnemex.libmediaplayercommon.base.player.ThrottledRunnable;
import com.talnemex.libmediaplayercommon.base.player.VodSource;
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig;
import com.talnemex.utils.TvLogger;

import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import lombok.SneakyThrows;

public class TalneMexMediaPlayerNative extends ProxyMediaPlayer implements PlayerQOS.OnQosUpdateListener {
    /**
     * Arguments for the logcat command whose output is attached to error reports: the last 1000
     * lines in time format. onError2 only reads it for player-died (202) and DRM errors, and for
     * error codes it does not classify.
     */
    private static final String[] logcatArgs = {"logcat", "-t", "1000", "-v", "time", "brief"};

    /**
     * Cached result of getPlayerName. It stays null while no ID has been obtained, so the lookup
     * is retried on every call until one succeeds.
     */
    private String systemId;
    /**
     * Set by onReady and cleared by the adapter's reset and release. onError2 reads it to tell a
     * decoder error (201) that arrives after onReady from one that arrives during startup.
     */
    private boolean completed = false;
    /**
     * Copied from the drmType of the latest QoS update. A nonzero value makes onError2 keep the
     * current player type after repeated decoder failures.
     */
    private int qosLevel = 0;
    /**
     * Time of the first start call, minus 1 ms. Because of the zero check in start it is written
     * only once per instance.
     */
    private long startedAt = 0L;
    private PlayerDebugLog stats = new PlayerDebugLog();
    /**
     * Static and shared by every instance; when non-null, VodSource media gets a new instance of
     * this class instead of the native adapter.
     */
    private static Class fallbackPlayerClass;

    /**
     * Replaces the inherited stream configuration list with exactly two entries: HLS protected by
     * VMX DRM, and MPEG-DASH with no DRM.
     */
    public TalneMexMediaPlayerNative() {
        streamConfigs.clear();
        streamConfigs.add(new IMediaPlayer.DataSource2(IMediaPlayer.StreamType.STREAM_TYPE_HLS, IMediaPlayer.DRMType.DRM_TYPE_VMX));
        streamConfigs.add(new IMediaPlayer.DataSource2(IMediaPlayer.StreamType.STREAM_TYPE_MPEG_DASH, IMediaPlayer.DRMType.DRM_TYPE_NONE));
    }

    /**
     * Writes a temporary player-type override into PlayerConfig; onError2 uses it when the switch
     * chosen after a failure is marked temporary.
     */
    private void applyAudioMode(int playerType) {
        if (playerType == 0) {
            PlayerConfig.setPlayerTypeOverride(0);
        } else {
            PlayerConfig.setPlayerTypeOverride(playerType);
        }
    }

    /**
     * Writes the persistent player type into PlayerConfig; onError2 uses it for switches that are
     * not temporary, and createPlayer reads it back for DASH and storage URLs.
     */
    private void resetAudioMode(int playerType) {
        if (playerType == 0) {
            PlayerConfig.setPlayerType(0);
        } else {
            PlayerConfig.setPlayerType(playerType);
        }
    }

    /**
     * Wraps one MediaPlayerNative engine. Each IMediaPlayer listener setter stores the listener
     * and registers the adapter itself as the native listener, and each native callback forwards
     * with owner as the source, so ProxyMediaPlayer handlers see the proxy and never the adapter.
     * After release nulls mediaPlayer, the guarded calls do nothing.
     */
    public class MediaPlayerAdapter implements IMediaPlayer,
            MediaPlayerNative.OnErrorListener,
            MediaPlayerNative.OnInfoListener,
            MediaPlayerNative.OnBufferingUpdateListener,
            MediaPlayerNative.OnSeekCompleteListener,
            MediaPlayerNative.OnCompletionListener,
            MediaPlayerNative.OnPreparedListener,
            MediaPlayerNative.OnVideoSizeChangedListener, IMediaPlayerNativeAudio.OnAudioListener,
            MediaPlayerNative.OnSubtitleListener {

        /**
         * Becomes null in release(); the null checks throughout the adapter depend on this.
         */
        private MediaPlayerNative mediaPlayer;
        private TalneMexMediaPlayerNative owner;
        private IMediaPlayer.OnInfoListener infoListener;
        private IMediaPlayer.OnErrorListener errorListener;
        private IMediaPlayer.OnBufferingUpdateListener bufferingListener;
        private IMediaPlayer.OnCompletionListener completionListener;
        private IMediaPlayer.OnSeekCompleteListener seekListener;
        private IMediaPlayer.OnPreparedListener preparedListener;
        private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener;
        private IMediaPlayer.OnTimedTextListener subtitleListener;

        /**
         * Last percentage the engine reported; onPrepared resets it to 0 so a new source starts
         * from zero.
         */
        private int bufferPercentage = 0;
        /**
         * Run at most once, on the next audio-processing change, then cleared.
         */
        private Runnable pendingAction = null;

        private AudioInfo audioInfoHolder = TalneMexMediaPlayerNative.this.new AudioInfo();
        /**
         * URL given through setDataSourceUrl. It is used as the label whenever the media source
         * has an empty label, so it has to be set before setDataSourceInfo or setSubtitleUrl for
         * that fallback to apply.
         */
        private String defaultValue;

        /**
         * The callbacks object installed here is the one createPlayer and the QoS methods later
         * read back through getCommon().getInterface() to reach playerQos. The audio listener is
         * registered only when the engine exposes an audio component. The subtitle listener is
         * registered here, unlike the other listeners, which are registered only when their setter
         * is called.
         */
        MediaPlayerAdapter(TalneMexMediaPlayerNative mp) {
            mediaPlayer = new MediaPlayerNative();
            MediaPlayerNativeCommon common = mediaPlayer.getCommon();
            owner = mp;
            mediaPlayer.getCommon().setInterface(new MediaPlayerCallbacks(owner));
            IMediaPlayerNativeAudio audio = common.getAudio();
            if (audio != null) {
                audio.setListener(this);
                applyAudioPostprocess();
            }
            mediaPlayer.setOnSubtitleListener(this);
        }


        @Override
        public boolean canPause() {
            // canPause and both seek checks depend on the engine reporting a duration other than
            // -1, the value getDuration also returns once the engine is released.
            return mediaPlayer.getDuration() != -1;
        }

        @Override
        public boolean canSeekBackward() {
            return mediaPlayer.getDuration() != -1;
        }

        @Override
        public boolean canSeekForward() {
            return mediaPlayer.getDuration() != -1;
        }

        @Override
        public int getAudioSessionId() {
            return mediaPlayer.getAudioSessionId();
        }

        @Override
        public int getBufferPercentage() {
            return bufferPercentage;
        }

        @Override
        public int getCurrentPosition() {
            return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : -1;
        }

        @Override
        public int getDuration() {
            return mediaPlayer != null ? mediaPlayer.getDuration() : -1;
        }

        @Override
        public int getPlayerType() {
            return mediaPlayer != null ? mediaPlayer.getPlayerType() : 0;
        }

        @Override
        public boolean isPlaying() {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        }

        @Override
        public long getBytesLoaded() {
            // Returns the engine's current timestamp, not a byte count; it is -1 after release.
            return mediaPlayer != null ? mediaPlayer.getCurrentTimestamp() : -1L;
        }

        @Override
        public void prepareAsync() {
            if (mediaPlayer != null) {
                mediaPlayer.prepareAsync();
            }
        }

        @Override
        public void reset() {
            // Clearing completed here means a decoder error on the next source is not treated as a
            // post-ready error by onError2.
            TalneMexMediaPlayerNative.this.completed = false;
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
        }

        @Override
        public void seekTo(int msec) {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(msec);
            }
        }

        @Override
        public void setAudioStreamType(int streamType) {
            if (mediaPlayer != null) {
                mediaPlayer.setAudioStreamType(streamType);
            }
        }

        @Override
        public void setDataSourceInfo(MediaSource mediaSource) {
            // Nothing is set unless setContext accepts the application context and the source's
            // state. For example, a source whose label is "" is selected with the URL from
            // setDataSourceUrl as its label.
            if (mediaPlayer != null && mediaPlayer.setContext(BaseApplication.requireInstance().getApplicationContext(), mediaSource.getState())) {
                mediaPlayer.setDataSourceAndSelect(mediaSource.getUri(), mediaSource.getPosition(), mediaSource.getName(), mediaSource.getSourceId(), TextUtils.isEmpty(mediaSource.getLabel()) ? defaultValue : mediaSource.getLabel());
            }
        }

        @Override
        public void setDataSourceUrl(String dataSourceUrl) {
            defaultValue = dataSourceUrl;
        }

        @Override
        public void setDataSource(FileDescriptor fd) {
            if (mediaPlayer != null) {
                mediaPlayer.setDataSource(fd);
            }
        }

        @Override
        public void setDataSourceWithUserAgent(String s, String s2) {
            // Both strings go to the engine's setLanguage; onCustomEvent reaches the engine
            // through this method.
            if (mediaPlayer != null) {
                mediaPlayer.setLanguage(s, s2);
            }
        }

        @Override
        public void setDisplay(SurfaceHolder sh) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(sh);
            }
        }

        @Override
        public boolean attachSurfaceView(SurfaceView surfaceView) {
            return mediaPlayer != null && mediaPlayer.setSurfaceView(surfaceView);
        }

        @Override
        public void setLooping(boolean looping) {
            if (mediaPlayer != null) {
                mediaPlayer.setLooping(looping);
            }
        }

        @Override
        public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
            // The adapter is registered as the native listener even when listener is null; the
            // forwarding callback checks for null before calling it.
            this.bufferingListener = listener;
            if (mediaPlayer != null) {
                mediaPlayer.setOnBufferingUpdateListener(this);
            }
        }

        @Override
        public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
            this.completionListener = listener;
            if (mediaPlayer != null) {
                mediaPlayer.setOnCompletionListener(this);
            }
        }

        @Override
        public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
            this.errorListener = listener;
            if (mediaPlayer != null) {
                mediaPlayer.setOnErrorListener(this);
            }
        }

        @Override
        public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
            this.infoListener = listener;
            if (mediaPlayer != null) {
                mediaPlayer.setOnInfoListener(this);
            }
        }

        public MediaPlayerNativeCommon getCommon() {
            return mediaPlayer != null ? mediaPlayer.getCommon() : null;
        }

        @Override
        public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
            this.preparedListener = listener;
            if (mediaPlayer != null) {
                mediaPlayer.setOnPreparedListener(this);
            }
        }

        /**
         * Asks the audio component for its post-processing and ignores the result. It does nothing
         * after release or when the engine has no audio component.
         */
        public void applyAudioPostprocess() {
            if (mediaPlayer == null) {
                return;
            }
            IMediaPlayerNativeAudio audio = mediaPlayer.getCommon().getAudio();
            if (audio != null) {
                audio.getAudioPostprocess();
            }
        }

        /**
         * Reached through setAuxiliarySource. After release it throws instead of ignoring the
         * call.
         */
        public void prepareSurfaceChange() {
            if (mediaPlayer != null) {
                mediaPlayer.onSurfaceChangePrepare();
            } else {
                throw new IllegalStateException();
            }
        }

        @Override
        public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
            this.seekListener = listener;
            if (mediaPlayer != null) {
                mediaPlayer.setOnSeekCompleteListener(this);
            }
        }

        @Override
        public void setOnTimedTextListener(IMediaPlayer.OnTimedTextListener listener) {
            // Only stores the listener, because the native subtitle listener was already
            // registered in the constructor.
            this.subtitleListener = listener;
        }

        @Override
        public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
            this.videoSizeListener = listener;
            if (mediaPlayer != null) {
                mediaPlayer.setOnVideoSizeChangedListener(this);
            }
        }

        @Override
        public PlayerTrackInfo[] getPlayerTrackInfo() {
            // After release an empty track array is converted, so callers get an empty result
            // instead of an exception.
            MediaPlayerNative.TrackInfo[] info = mediaPlayer != null ? mediaPlayer.getTracks() : new MediaPlayerNative.TrackInfo[0];
            return toPlayerTracks(info, true);
        }

        @Override
        public void onAudioInfo(IMediaPlayerNativeAudio.Info info) {
            // Copies the engine's audio output details and clears the empty flag; it is ignored
            // when info is null.
            if (info != null && audioInfoHolder != null) {
                audioInfoHolder.enableProcessing = info.mEnableProcessing;
                audioInfoHolder.hasOutput = info.mHasOutput;
                audioInfoHolder.name = info.mName;
                audioInfoHolder.empty = false;
            }
        }

        @Override
        public void onAudioProcessingChanged() {
            // Clearing pendingAction after it runs keeps it from running again on later changes.
            if (pendingAction != null) {
                pendingAction.run();
                pendingAction = null;
            }
        }

        @Override
        public void onBufferingUpdate(MediaPlayerNative mp, int percent) {
            this.bufferPercentage = percent;
            if (bufferingListener != null) {
                bufferingListener.onBufferingUpdate2(owner, percent);
            }
        }

        @Override
        public void onCompletion(MediaPlayerNative mp) {
            if (completionListener != null) {
                completionListener.onCompletion2(owner);
            }
        }

        @Override
        public boolean onError(MediaPlayerNative mp, int what, int extra) {
            // Returns false when no listener is set, which reports the error to the engine as not
            // handled.
            return errorListener != null && errorListener.onError2(owner, what, extra);
        }

        @Override
        public boolean onInfo(MediaPlayerNative mp, int what, int extra) {
            return infoListener != null && infoListener.onInfo2(owner, what, extra);
        }

        @Override
        public void onPrepared(MediaPlayerNative mp) {
            // The listener is notified before the prepared event is written to stats.
            bufferPercentage = 0;
            if (preparedListener != null) {
                preparedListener.onPrepared2(owner);
            }

            TalneMexMediaPlayerNative.this.stats.logPrepared(owner);
        }

        @Override
        public void onSeekComplete(MediaPlayerNative mp) {
            if (seekListener != null) {
                seekListener.onSeekComplete2(owner);
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayerNative mp, int width, int height) {
            if (videoSizeListener != null) {
                videoSizeListener.onVideoSizeChanged2(owner, width, height);
            }

            TalneMexMediaPlayerNative.this.stats.logVideoSize(width, height);
        }

        @Override
        public void onSubtitle(String text) {
            if (subtitleListener != null) {
                subtitleListener.onTimedText(owner, text);
            }
        }

        @Override
        public void pause() {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        }

        @Override
        public void release() {
            // Listeners are dropped and the audio listener is detached before the engine is
            // released, so no callback reaches the old listeners during teardown. mediaPlayer is
            // nulled last, so getCommon still works for the detach step.
            TalneMexMediaPlayerNative.this.completed = false;
            preparedListener = null;
            bufferingListener = null;
            completionListener = null;
            seekListener = null;
            errorListener = null;
            infoListener = null;
            videoSizeListener = null;
            if (getCommon() != null) {
                IMediaPlayerNativeAudio audio = getCommon().getAudio();
                if (audio != null) {
                    audio.setListener(null);
                }
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }

        }

        @Override
        public void setSubtitleUrl(String data) {
            TvLogger.logWarning(this, "[np] updateDataSource");

            // Reads the outer proxy's current source and selects data in place of its URI, keeping
            // its position, name, source ID and label. Unlike setDataSourceInfo, it does not call
            // setContext first.
            MediaSource dataSource = TalneMexMediaPlayerNative.this.dataSource;
            if (mediaPlayer != null && dataSource != null) {
                mediaPlayer.setDataSourceAndSelect(data, dataSource.getPosition(), dataSource.getName(), dataSource.getSourceId(), TextUtils.isEmpty(dataSource.getLabel()) ? defaultValue : dataSource.getLabel());
            }
        }

        @Override
        public void setScreenOnWhilePlaying(boolean screenOn) {
            if (mediaPlayer != null) {
                mediaPlayer.setScreenOnWhilePlaying(screenOn);
            }
        }

        @Override
        public void setSurface(Surface surface) {
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
        }

        @Override
        public void setVideoScalingMode(int mode) {
            if (mediaPlayer != null) {
                mediaPlayer.setVideoScalingMode(mode);
            }
        }

        @Override
        public void setVideoSize(int width, int height) {
            if (mediaPlayer != null) {
                // The requested size goes to the engine's bandwidth selection, not to a display
                // resize.
                mediaPlayer.selectBandwidth(width, height);
            }
        }

        /**
         * Reached through setSubtitleSource. After release it throws instead of ignoring the call.
         */
        public void surfaceChanged() {
            if (mediaPlayer != null) {
                mediaPlayer.onSurfaceChanged();
            } else {
                throw new IllegalStateException();
            }
        }

        public void setSurfaceSize(int width, int height) {
            if (mediaPlayer != null) {
                mediaPlayer.setSurfaceSize(width, height);
            }
        }

        @Override
        public void setVolume(float left, float right) {
            if (mediaPlayer != null) {
                mediaPlayer.setVolume(left, right);
            }
        }

        @Override
        public void start() {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }

        @Override
        public void stop() {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        }
    }

    /**
     * Class-wide synchronized. It creates a bare engine whose callbacks are bound to owner but
     * which has no listeners registered; the instance is not stored here, so releasing it is up to
     * the caller.
     */
    public static synchronized MediaPlayerNative createStoragePlayer(TalneMexMediaPlayerNative owner) {
        MediaPlayerNative mediaPlayer = new MediaPlayerNative();
        mediaPlayer.getCommon().setInterface(new MediaPlayerCallbacks(owner));
        TvLogger.logWarningFormatted("MediaPlayerNative", "[np] Storage player created - ", mediaPlayer);
        return mediaPlayer;
    }

    /**
     * mediaSource must be non-null. The type checked is the current player type, which may be a
     * temporary override, except for DASH and storage URLs, which use the persistent type. The
     * native branch resets stats, makes this proxy the error listener and subscribes it to QoS;
     * any failure in that subscription is ignored. All three kinds of player then get the proxy's
     * state and have this proxy as their info listener, while only the native adapter gets the
     * error listener.
     */
    @Override
    protected IMediaPlayer createPlayer(MediaSource mediaSource) {
        IMediaPlayer newPlayer;
        if (mediaSource == null) {
            throw new IllegalStateException();
        }
        int playerType = PlayerConfig.getCurrentPlayerType();
        String url = getDataSourceUrl();
        if (PlayerConfig.isDashUrl(url) || PlayerConfig.isStorageUri(url)) {
            playerType = PlayerConfig.getPlayerType();
        }
        TvLogger.logWarningFormatted(this, "[np] createNewPlayer, type: ", playerType, " dataSource: ", url, " playback position: ", seekTarget);
        if ((mediaSource instanceof VodSource) && fallbackPlayerClass != null) {
            newPlayer = createFallbackPlayer();
        } else if ((PlayerConfig.isSupported(url, playerType) && PlayerConfig.isValidPlayerType(playerType)) || mediaSource.isLive()) {
            stats.reset();
            MediaPlayerAdapter adapter = new MediaPlayerAdapter(this);
            newPlayer = adapter;
            newPlayer.setOnErrorListener(this);
            try {
                MediaPlayerNativeCommon common = adapter.getCommon();
                MediaPlayerCallbacks callb = common == null ? null : (MediaPlayerCallbacks) common.getInterface();
                if (callb != null && callb.playerQos != null) {
                    callb.playerQos.addListener(this);
                }
            } catch (Throwable unused) {
            }
        } else {
            newPlayer = new CallbackMediaPlayer();
        }
        TvLogger.logWarningFormatted(this, "[np] Player created - ", newPlayer);
        applyStateTo(newPlayer);
        newPlayer.setOnInfoListener(this);
        PlayerConfig.setDrmOnly(false);
        return newPlayer;
    }

    /**
     * Removes every QoS listener from the current native engine's callbacks. It does nothing when
     * the current player is not the native adapter, and a failed cast is ignored.
     */
    private void flushQos() {
        MediaPlayerNativeCommon commonPlayer = getCommonPlayer();
        if (commonPlayer != null) {
            try {
                MediaPlayerCallbacks callb = (MediaPlayerCallbacks) commonPlayer.getInterface();
                if (callb != null && callb.playerQos != null) {
                    callb.playerQos.clearListeners();
                }
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Instantiates fallbackPlayerClass through its no-argument constructor. Any failure, including
     * a class that does not implement IMediaPlayer, yields a CallbackMediaPlayer instead.
     */
    private static IMediaPlayer createFallbackPlayer() {
        try {
            return (IMediaPlayer) fallbackPlayerClass.newInstance();
        } catch (Throwable unused) {
            return new CallbackMediaPlayer();
        }
    }

    /**
     * Errors from non-native players go straight to the base class. For the native adapter the
     * error is classified, reported with diagnostics, logged to stats, and may change the
     * configured player type before being passed on.
     */
    @Override
    public boolean onError2(IMediaPlayer mediaPlayer, int what, int extra) {
        TvLogger.logErrorFormatted(this, "[np] onError, what: ", what, " extra: ", extra);
        if (!isWrapped()) {
            return super.onError2(mediaPlayer, what, extra);
        }
        // Error 201 arriving after onReady() is passed up as -476 and consumed with true, so
        // none of the decoder-failure counting, reporting or player-type switching below happens
        // for it.
        if (what == 201 && isCompleted2()) {
            super.onError2(mediaPlayer, -476, extra);
            return true;
        }
        String url = getDataSourceUrl();
        boolean decoderSuccess = isDecoderSuccess();
        boolean dash = PlayerConfig.isDashUrl(url);
        boolean audioFailure = false;
        int failures = 0;
        Throwable error;
        boolean reportFiltered = false;
        boolean drmError = false;
        // A decoder error with extra at or below -1000 counts as an audio failure, so -1001 checks
        // the audio success flag and increments the audio counter instead of the video counter.
        // failures is the count after the increment, so a first failure gives 1.
        if (what == 201) {
            audioFailure = extra <= -1000;
            if (audioFailure) {
                decoderSuccess = isAudioDecoderSuccess();
            }
            failures = incrementDecoderFailures(audioFailure);
            error = MediaPlayerNativeException.failure(extra, decoderSuccess);
        } else if (what == -2002 || what == -2003 || what == -2001) {
            error = MediaPlayerNativeException.drm(extra, dash);
            // A DRM error on DASH while the persistent type is 3 sets the DRM player type to 2.
            if (dash && PlayerConfig.getPlayerType() == 3) {
                PlayerConfig.setDrmPlayerType(2);
            }
            drmError = true;
        } else if (what == 202) {
            error = MediaPlayerNativeException.playerDied(MediaPlayerNativeCommon.isVLC(), false);
        } else if (what == 100) {
            error = MediaPlayerNativeException.playerDied(MediaPlayerNativeCommon.isVLC(), true);
            reportFiltered = true;
        } else if (-3599 <= what && what <= -3000) {
            // HTTP errors carry the status in the code: what -3404 gives -3000 - (-3404) = 404.
            error = MediaPlayerNativeException.httpError(-3000 - what);
        } else {
            error = null;
        }

        int playerType = getPlayerType();
        boolean temporary = false;
        String report;
        if (error != null) {
            // The builder starts from the engine's notify message; it gets a single space when
            // that message is empty.
            StringBuilder builder = getNotifyMessage();
            if (builder.length() == 0) {
                builder.append(" ");
            }
            // Errors other than 201 and 202 get only the exception message. Decoder and
            // player-died errors get a decoder summary and a new player type. For 202 that type is
            // reported but never applied, because 202 returns before the switch below.
            if (what != 201 && what != 202) {
                builder.append("\n error message: ");
                builder.append(error.getMessage());
            } else {
                boolean omxSuccess = isDecoderSuccessFor("omx");
                boolean vlcSuccess = isDecoderSuccessFor("vlc");
                boolean secureSuccess = getSecureDecoderCount() > 0;
                boolean audioSuccess = isAudioDecoderSuccess();
                boolean noTexture = PlayerConfig.getPlayerRender() == 0;
                builder.append("\n-----------------------");
                if (omxSuccess) {
                    builder.append("\n OMX Success");
                }
                if (vlcSuccess) {
                    builder.append("\n VLC Success");
                }
                if (secureSuccess) {
                    builder.append("\n Secure decoder Success");
                }
                if (audioSuccess) {
                    builder.append("\n MediaCodec Audio Success");
                }
                if (PreferencesUtils.getBoolean(BaseApplication.requireInstance()
                        .getString(R.string.switch_live_preview), false)) {
                    builder.append("\n Live preview enabled");
                }
                builder.append("\n codec failed counter: ");
                builder.append(failures);

                // pick the player type to fall back to after a decoder failure
                int newType = 0;
                boolean newTemporary;
                // A fresh switch happens only if this decoder kind never succeeded and extra is
                // not -4. Example on VLC with a video failure: failures 2 gives type 1, temporary.
                // Failures 3 with no OMX success gives type 0, persistent. The type 1 choice also
                // requires isStandardAllowed(0) to be true.
                if (!decoderSuccess && extra != -4) {
                    if (!audioFailure) {
                        if (MediaPlayerNativeCommon.isVLC()) {
                            if ((omxSuccess || failures <= 2) && PlayerConfig.isStandardAllowed(0)) {
                                newTemporary = failures <= 2;
                                newType = 1;
                            } else {
                                newTemporary = false;
                            }
                        } else if (MediaPlayerNativeCommon.isOMX()) {
                            // On OMX, a past audio success selects type 3. Otherwise type 2 is
                            // selected when VLC once succeeded, or after at most two failures, and
                            // only on API 16 or later. Every OMX outcome is persistent.
                            if (audioSuccess) {
                                newTemporary = false;
                                newType = 3;
                            } else if ((vlcSuccess || failures <= 2) && Build.VERSION.SDK_INT >= 16) {
                                newTemporary = false;
                                newType = 2;
                            } else {
                                newTemporary = false;
                            }
                        } else {
                            newTemporary = false;
                        }
                    } else {
                        // An audio decoder failure always selects type 2, persistently.
                        newTemporary = false;
                        newType = 2;
                    }
                } else {
                    // When the decoder has succeeded before, or extra is -4, the current type is
                    // kept while failures is below 2 or a QoS level is known; otherwise it falls
                    // to 0. Either way the switch is temporary.
                    if (failures < 2 || hasQosLevel()) {
                        newType = playerType;
                    }
                    builder.append("\n player temporary type: ");
                    builder.append(newType);
                    newTemporary = true;
                }
                builder.append("\n player new type: ");
                builder.append(newType);
                builder.append("\n player render texture: ");
                builder.append(!noTexture);
                builder.append("\n player hud: ");
                builder.append(HudController.INSTANCE.isHudVisible());
                // These replace the current type and flag so the switch step below applies the
                // decoder decision.
                playerType = newType;
                temporary = newTemporary;
            }
            String qos = stats.toString();
            // The QoS log, when present, takes the place of the URL in the report.
            if (!TextUtils.isEmpty(qos)) {
                builder.append("\n[QOS]\n");
                builder.append(qos);
            } else {
                builder.append("\n url: ");
                builder.append(url);
            }
            if (what == 202 || drmError) {
                StringBuilder logcat = TvLogger.readCommandOutput(new StringBuilder(200), logcatArgs);
                if (logcat.length() > 0) {
                    builder.append("\n[LOGCAT]\n");
                    builder.append(logcat);
                }
            }
            report = builder.toString();
            // Only player-died reports for code 100 are sent with the filtered flag set.
            LibraryInit.reportThrowableFiltered(error, report, BugsnagBase.Severity.INFO, reportFiltered);
            stats.logError(what, extra, builder, true);
        } else {
            StringBuilder logcat = TvLogger.readCommandOutput(new StringBuilder(200), logcatArgs);
            logcat.insert(0, "\n[LOGCAT]\n");
            stats.logError(what, extra, logcat, false);
            report = null;
        }
        // Player-died (202) is consumed here: no type switch, and the base class never sees it.
        if (what == 202) {
            return true;
        }
        // For unclassified and non-decoder errors playerType is still the current type and
        // temporary is false, so an allowed type is written back as the persistent type unchanged.
        // Switching to type 0 while the engine is not AND is reported on its own.
        if (PlayerConfig.isStandardAllowed(playerType)) {
            if (playerType == 0 && !MediaPlayerNativeCommon.isAND()) {
                LibraryInit.reportThrowable(MediaPlayerNativeException.switchToAndroidPlayer(), report, BugsnagBase.Severity.INFO);
            }
            if (temporary) {
                applyAudioMode(playerType);
            } else {
                resetAudioMode(playerType);
            }
        }
        // A decoder failure on a URL that allows retries goes to the base class as -1007, with
        // seekTarget passed in place of extra. A -476 reaches this point only when the engine
        // itself sent it, since the post-ready mapping above returns early.
        if ((what == -476 || what == 201) && PlayerConfig.isRetryableUrl(url)) {
            return super.onError2(mediaPlayer, -1007, seekTarget);
        }
        return super.onError2(mediaPlayer, what, extra);
    }

    @Override
    public void onQosUpdate(PlayerQOS qos) {
        // A null update is ignored. Otherwise the DRM type is kept as the QoS level and the update
        // is logged to stats.
        if (qos != null) {
            qosLevel = qos.drmType;
            stats.logQos(qos);
        }
    }

    public boolean hasQosLevel() {
        return qosLevel != 0;
    }

    /**
     * Unsubscribes listener from the current native engine's QoS. It does nothing silently for
     * null, for non-native players, and when the cast fails.
     */
    @Override
    public void onQosEvent(PlayerQOS.OnQosUpdateListener listener) {
        if (listener == null) {
            return;
        }
        MediaPlayerNativeCommon commonPlayer = getCommonPlayer();
        if (commonPlayer == null) {
            return;
        }
        try {
            MediaPlayerCallbacks callb = (MediaPlayerCallbacks) commonPlayer.getInterface();
            if (callb != null && callb.playerQos != null) {
                callb.playerQos.removeListener(listener);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Subscribes listener to the current native engine's QoS, under the same silent conditions as
     * onQosEvent.
     */
    @Override
    public void onQosUpdate(PlayerQOS.OnQosUpdateListener listener) {
        if (listener == null) {
            return;
        }
        MediaPlayerNativeCommon commonPlayer = getCommonPlayer();
        if (commonPlayer == null) {
            return;
        }
        try {
            MediaPlayerCallbacks callb = (MediaPlayerCallbacks) commonPlayer.getInterface();
            if (callb != null && callb.playerQos != null) {
                callb.playerQos.addListener(listener);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void setVideoSize(int width, int height) {
        IMediaPlayer player = this.player;
        if (player != null) {
            player.setVideoSize(width, height);
            return;
        }
        // Unlike the adapter, the proxy throws when no player exists at all.
        throw new IllegalStateException();
    }

    @Override
    public void setAuxiliarySource() {
        // Throws unless the current player is the native adapter; the adapter then prepares the
        // engine for a surface change.
        MediaPlayerAdapter mediaPlayerAdapter = getAdapter();
        if (mediaPlayerAdapter != null) {
            mediaPlayerAdapter.prepareSurfaceChange();
        } else {
            throw new IllegalStateException();
        }
    }

    @Override
    public void setSubtitleSource() {
        // Throws unless the current player is the native adapter; the adapter then tells the
        // engine its surface changed.
        MediaPlayerAdapter mediaPlayerAdapter = getAdapter();
        if (mediaPlayerAdapter == null) {
            throw new IllegalStateException();
        }
        mediaPlayerAdapter.surfaceChanged();
    }

    @Override
    public void onSizeAvailable(int width, int height) {
        // Throws only when there is no player at all; a non-native player silently ignores the
        // size.
        if (player == null) {
            throw new IllegalStateException();
        }
        MediaPlayerAdapter mediaPlayerAdapter = getAdapter();
        if (mediaPlayerAdapter != null) {
            mediaPlayerAdapter.setSurfaceSize(width, height);
        }
    }

    @Override
    public void onReady() {
        // Marks playback as started, which changes how onError2 treats a later decoder error
        // (201).
        completed = true;
    }

    @Override
    public void start() {
        if (startedAt == 0L) {
            startedAt = System.currentTimeMillis() - 1L;
        }
        super.start();
    }

    public boolean isCompleted2() {
        return completed;
    }

    /**
     * The throttled timer is created once with a 0 to 2 second setting and cancelled on every
     * later source change. playerEvents hears about the source even when no player exists yet.
     */
    @Override
    @SneakyThrows
    protected void applyDataSource() {
        ThrottledRunnable timer = this.timeoutTimer;
        if (timer == null) {
            this.timeoutTimer = new ThrottledRunnable(0L, 2L, TimeUnit.SECONDS);
        } else {
            timer.cancel();
        }

        String url = getDataSourceUrl();
        playerEvents.onDataSourceSet(url, dataSource.getPosition());
        if (player == null) {
            return;
        }
        stats.logDataSource(url);
        String scheme = HashUtils.getScheme(url);
        // A "file" URL is opened read-only and passed as a file descriptor. For example,
        // "file:/data/x.ts" becomes "/data/x.ts". The file is closed in finally once setDataSource
        // returns, on success as well as on failure.
        if (!TextUtils.isEmpty(scheme) && scheme.contentEquals("file")) {
            if (url.indexOf("file:") == 0) {
                url = url.substring(5);
            }
            RandomAccessFile randomAccessFile = null;
            try {
                randomAccessFile = new RandomAccessFile(url, "r");
                player.setDataSource(randomAccessFile.getFD());
            } catch (Throwable th) {
                if (randomAccessFile != null) {
                    StorageUtils.closeQuietly(randomAccessFile);
                    randomAccessFile = null;
                }
                // an unplayable local file is removed
                new File(url).delete();
                // @SneakyThrows lets this checked exception escape although the method does not
                // declare it.
                throw new IOException();
            } finally {
                if (randomAccessFile != null) {
                    StorageUtils.closeQuietly(randomAccessFile);
                }
            }

        } else {

            // Only non-native players are seeked here, before the source is set; the native
            // adapter receives the position through setDataSourceInfo.
            if (getAdapter() == null && dataSource.getPosition() > 0) {
                player.seekTo(dataSource.getPosition());
            }
            player.setDataSourceInfo(dataSource);

        }
    }

    /**
     * Returns null unless the current player is the native adapter; most native-only operations
     * here depend on this check.
     */
    private TalneMexMediaPlayerNative.MediaPlayerAdapter getAdapter() {
        MediaPlayerAdapter mp = null;
        if (player != null) {
            if (isWrapped()) {
                mp = (MediaPlayerAdapter) player;
            }
        }
        return mp;
    }

    private boolean isWrapped() {
        return player instanceof MediaPlayerAdapter;
    }

    /**
     * Creates a short-lived engine only to read the content authority system ID, and releases it
     * in every case. A missing or empty ID is reported with the error text, or the text "null"
     * when the lookup returned no ID without throwing.
     */
    @Override
    public String getPlayerName() {
        if (systemId != null) {
            return systemId;
        }

        String error = null;
        try {
            MediaPlayerNative mp = new MediaPlayerNative();
            BaseApplication application = BaseApplication.requireInstance();
            try {
                systemId = mp.getContentAuthoritySystemId(application);
            } finally {
                mp.release();
            }
        } catch (SecurityException e) {
            systemId = null;
            error = e.toString();
        } catch (Throwable error1) {

            error = error1.toString();
        }
        if (TextUtils.isEmpty(systemId)) {
            LibraryInit.reportThrowableFiltered(new VCASGenerationError(), String.valueOf(error), BugsnagBase.Severity.INFO, true);
        }
        return systemId;
    }

    @Override
    public void onCustomEvent(String name, String info) {
        IMediaPlayer player = this.player;
        if (player != null) {
            player.setDataSourceWithUserAgent(name, info);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Copies each non-null track into a PlayerTrackInfo, in input order, and skips null entries;
     * the count is logged before the loop.
     */
    public static PlayerTrackInfo[] toPlayerTracks(MediaPlayerNative.TrackInfo[] input, boolean convertVlcToOmx) {
        ArrayList<PlayerTrackInfo> array = new ArrayList<>();
        TvLogger.logWarningFormatted("Player", "toPlayerTracks", input != null ? input.length : 0);
        for (MediaPlayerNative.TrackInfo track : input) {
            if (track != null) {
                PlayerTrackInfo trackInfo = new PlayerTrackInfo(track.getTrackType(), track.isPlayback(), track.getBitrate(), track.getName(), track.getLanguage(), track.getWidth(), track.getHeight(), track.getSize(), track.getId());
                TvLogger.logWarningFormatted("Player", "track ", trackInfo.toString());
                array.add(trackInfo);
            }
        }

        return array.toArray(new PlayerTrackInfo[0]);
    }

    /**
     * Every decoder event from the native adapter goes to stats. Code -1300 is decoder status and
     * is consumed here; the base class never sees it.
     */
    @Override
    public boolean onInfo2(IMediaPlayer mediaPlayer, int what, int extra) {
        if (!isWrapped()) {
            return super.onInfo2(mediaPlayer, what, extra);
        } else {
            stats.logDecoderEvent(what, extra);
            if (what != -1300) {
                return super.onInfo2(mediaPlayer, what, extra);
            } else if (extra == 0) {
                resetDecoderFailures(false);
                if (!isDecoderSuccess()) {
                    markDecoderSuccess();
                    LibraryInit.reportThrowable(MediaPlayerNativeException.success(), getNotifyMessage().toString(), BugsnagBase.Severity.INFO);
                } else {
                    LibraryInit.reportThrowable(null, getNotifyMessage().toString(), BugsnagBase.Severity.INFO);
                }
                return true;
            } else if (extra == 2) {
                resetDecoderFailures(true);
                if (!isAudioDecoderSuccess()) {
                    markAudioDecoderSuccess();
                    LibraryInit.reportThrowable(MediaPlayerNativeException.successAudio(), getNotifyMessage().toString(), BugsnagBase.Severity.INFO);
                } else {
                    LibraryInit.reportThrowable(null, getNotifyMessage().toString(), BugsnagBase.Severity.INFO);
                }
                return true;
            } else {
                // Any other extra counts a secure decoder success. The first one reports a
                // success. The second records the current player type as the DRM player type.
                // Later ones only raise the count.
                Throwable th = null;
                int secureCount = getSecureDecoderCount();
                if (secureCount <= 0) {
                    setSecureDecoderCount(1);
                    th = MediaPlayerNativeException.successSecureDecoder();
                } else {
                    int secureCount2 = secureCount + 1;
                    setSecureDecoderCount(secureCount2);
                    if (secureCount2 == 2) {
                        PlayerConfig.setDrmPlayerType(getPlayerType());
                    }
                }
                LibraryInit.reportThrowable(th, getNotifyMessage().toString(), BugsnagBase.Severity.INFO);
                return true;
            }
        }
    }

    /**
     * Returns a new builder each call, empty when no native engine is active, so callers can
     * append to it without changing shared state.
     */
    private StringBuilder getNotifyMessage() {
        MediaPlayerNativeCommon common = getCommonPlayer();
        StringBuilder sb = new StringBuilder();
        if (common != null) {
            sb.append(common.getNotifyMsg());
        }
        return sb;
    }

    /**
     * Null when the current player is not the native adapter or the adapter has been released.
     */
    private MediaPlayerNativeCommon getCommonPlayer() {
        TalneMexMediaPlayerNative.MediaPlayerAdapter adapter = getAdapter();
        if (adapter == null) {
            return null;
        }
        MediaPlayerNativeCommon common = adapter.getCommon();
        if (common == null) {
            return null;
        }
        return common;
    }

    /**
     * Audio output as reported by the native engine; empty until its first report.
     */
    public class AudioInfo {
        public boolean enableProcessing;
        public boolean hasOutput;
        public String name;
        public boolean empty = true;
    }

    /**
     * Has no message; the report text passed with it carries the failure cause.
     */
    private static class VCASGenerationError extends Exception {
        private VCASGenerationError() {
        }
    }

    @Override
    public void pauseAsync() {
        // For the native adapter the pause worker runs at once on the calling thread instead of
        // going through the base class.
        if (isWrapped()) {
            pauseWorker.run();
        } else {
            super.pauseAsync();
        }
    }

    @Override
    public void resumeAsync() {
        // For the native adapter the resume worker runs at once on the calling thread, mirroring
        // pauseAsync.
        if (isWrapped()) {
            resumeWorker.run();
        } else {
            super.resumeAsync();
        }
    }

    @Override
    public void release() {
        // QoS listeners are cleared and stats finished before super.release, so the clearing
        // applies to the engine this proxy holds at that moment.
        flushQos();
        stats.finish();
        super.release();
    }

    private int getSecureDecoderCount() {
        // Secure decoder success count for the active decoder kind on this build.
        return PreferencesUtils.getInt(decoderKey("key_secure_decoder_success_v2"), 0);
    }

    private void setSecureDecoderCount(int count) {
        PreferencesUtils.putInt(decoderKey("key_secure_decoder_success_v2"), count);
    }

    private boolean isAudioDecoderSuccess() {
        return PreferencesUtils.getBoolean(decoderKey("key_audio_decoder_success"), false);
    }

    private boolean isDecoderSuccess() {
        boolean success = PreferencesUtils.getBoolean(decoderKey("key_decoder_success"), false);
        // On VLC, any past secure decoder success also counts as decoder success.
        if (MediaPlayerNativeCommon.isVLC() && !success) {
            success = getSecureDecoderCount() > 0;
        }
        return success;
    }

    /**
     * Reads the success flag for a named decoder kind, whichever engine is active; onError2 uses
     * it to report OMX and VLC history.
     */
    private boolean isDecoderSuccessFor(String decoderType) {
        return PreferencesUtils.getBoolean(buildKey("key_decoder_success", decoderType), false);
    }

    private int incrementDecoderFailures(boolean isAudioDecoder) {
        String str;
        if (isAudioDecoder) {
            str = "key_audio_decoder_failed";
        } else {
            str = "key_decoder_failed";
        }
        String decoderKey = decoderKey(str);
        // Read, add one, write back, and return the new count, so the first failure returns 1.
        int err = PreferencesUtils.getInt(decoderKey, 0) + 1;
        PreferencesUtils.putInt(decoderKey, err);
        return err;
    }

    private void resetDecoderFailures(boolean isAudioDecoder) {
        String str;
        if (isAudioDecoder) {
            str = "key_audio_decoder_failed";
        } else {
            str = "key_decoder_failed";
        }
        PreferencesUtils.putInt(decoderKey(str), 0);
    }

    private void markAudioDecoderSuccess() {
        PreferencesUtils.putBoolean(decoderKey("key_audio_decoder_success"), true);
    }

    private void markDecoderSuccess() {
        PreferencesUtils.putBoolean(decoderKey("key_decoder_success"), true);
    }

    /**
     * OMX is checked before VLC; anything else uses the "android" suffix.
     */
    private String decoderKey(String baseKey) {
        String suffix;
        if (MediaPlayerNativeCommon.isOMX()) {
            suffix = "omx";
        } else if (MediaPlayerNativeCommon.isVLC()) {
            suffix = "vlc";
        } else {
            suffix = "android";
        }
        return buildKey(baseKey, suffix);
    }

    private String buildKey(String baseKey, String decoderType) {
        // Each key ends with the decoder kind and Build.FINGERPRINT, e.g.
        // "key_decoder_failed_omx_" followed by the fingerprint, so a new system build starts with
        // fresh counters and flags.
        return baseKey + "_" + decoderType + "_" + Build.FINGERPRINT;
    }
}
