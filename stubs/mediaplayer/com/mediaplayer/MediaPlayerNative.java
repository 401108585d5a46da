// Stand-in (stubs/mediaplayer) for the native media engine com.mediaplayer, which can't be had: the
// engine's player, with only the members the app calls. It hands playback on to the platform's
// android.media.MediaPlayer, as the app's own fallback (CallbackMediaPlayer) does. It has no
// bandwidth selection, DNS or content authority of its own; its offline storage is MediaPlayerNativeStorage.
package com.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileDescriptor;
import java.io.IOException;

public class MediaPlayerNative {

    /**
     * Info code with which the engine reports the first rendered video frame.
     */
    private static final int INFO_FIRST_FRAME_RENDERED = -1202;

    public interface OnErrorListener {
        boolean onError(MediaPlayerNative mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayerNative mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayerNative mp, int percent);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayerNative mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayerNative mp);
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayerNative mp);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayerNative mp, int width, int height);
    }

    public interface OnSubtitleListener {
        void onSubtitle(String text);
    }

    /**
     * One track of the current stream; type 1 is video, 2 audio, 3 timed text.
     */
    public static class TrackInfo {
        private final int trackType;
        private final boolean playback;
        private final String language;
        private final int width;
        private final int height;
        private final int id;
        private final int bitrate;
        private final long size;

        TrackInfo(int trackType, boolean playback, String language, int width, int height, int id) {
            this(trackType, playback, language, width, height, id, 0, 0L);
        }

        /**
         * size: in bytes, as the engine reports a stored track.
         */
        TrackInfo(int trackType, boolean playback, String language, int width, int height, int id, int bitrate, long size) {
            this.bitrate = bitrate;
            this.size = size;
            this.trackType = trackType;
            this.playback = playback;
            this.language = language;
            this.width = width;
            this.height = height;
            this.id = id;
        }

        public int getTrackType() {
            return trackType;
        }

        public boolean isPlayback() {
            return playback;
        }

        public int getBitrate() {
            return bitrate;
        }

        public String getName() {
            return null;
        }

        public String getLanguage() {
            return language;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public long getSize() {
            return size;
        }

        public int getId() {
            return id;
        }
    }

    public static class StorageInfo {
        public String mId;
        public int mDuration;
        public double mExpirationDate;
    }

    private final MediaPlayer player = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MediaPlayerNativeCommon common = new MediaPlayerNativeCommon();
    private final MediaPlayerNativeStorage storage = new MediaPlayerNativeStorage(this);
    OnPreparedListener preparedListener;
    OnInfoListener infoListener;
    OnErrorListener errorListener;
    private int startPosition;
    private String audioLanguage;
    private boolean renderReported;

    public MediaPlayerNative() {
        player.setOnPreparedListener(mp -> {
            // The start position and audio language given with the source are applied once
            // prepared; the seek to it (0 when none is given) reports the source ready.
            player.seekTo(Math.max(startPosition, 0));
            selectTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, audioLanguage);
            if (preparedListener != null) {
                preparedListener.onPrepared(this);
            }
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                reportRenderStart();
                return true;
            }
            return infoListener != null && infoListener.onInfo(this, what, extra);
        });
    }

    public static void updateDNSServers(Context context) {
        // The platform player resolves host names through the system.
    }

    public MediaPlayerNativeCommon getCommon() {
        return common;
    }

    public boolean setContext(Context context, int state) {
        return true;
    }

    public boolean setContext(Context context) {
        return true;
    }

    public void setDataSourceAndSelect(String uri, int position, String name, String sourceId, String label) {
        if (MediaPlayerNativeStorage.STORAGE_URI.equals(uri)) {
            uri = storage.storedFile(sourceId);
        }
        try {
            player.setDataSource(uri);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        startPosition = position;
        audioLanguage = name;
        renderReported = false;
    }

    public void setDataSource(FileDescriptor fd) {
        try {
            player.setDataSource(fd);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        renderReported = false;
    }

    public void setLanguage(String audio, String subtitles) {
        selectTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, audio);
        selectTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT, subtitles);
    }

    private void selectTrack(int type, String language) {
        if (language == null) {
            return;
        }
        MediaPlayer.TrackInfo[] infos = player.getTrackInfo();
        for (int i = 0; i < infos.length; i++) {
            if (infos[i].getTrackType() == type && language.equals(infos[i].getLanguage())) {
                player.selectTrack(i);
                return;
            }
        }
    }

    public TrackInfo[] getTracks() {
        if (storage.isSource()) {
            return storage.getTracks();
        }
        MediaPlayer.TrackInfo[] infos;
        try {
            infos = player.getTrackInfo();
        } catch (IllegalStateException e) {
            // No tracks are known before the player is prepared.
            return new TrackInfo[0];
        }
        TrackInfo[] tracks = new TrackInfo[infos.length];
        for (int i = 0; i < infos.length; i++) {
            int type = infos[i].getTrackType();
            boolean video = type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO;
            tracks[i] = new TrackInfo(type, player.getSelectedTrack(type) == i, infos[i].getLanguage(),
                    video ? player.getVideoWidth() : 0, video ? player.getVideoHeight() : 0, i);
        }
        return tracks;
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    /**
     * The engine reports its render start once per source after the first start; the platform
     * player reports its own only for video on some devices, so the start reports it too.
     */
    public void start() {
        player.start();
        handler.post(this::reportRenderStart);
    }

    private void reportRenderStart() {
        if (!renderReported && infoListener != null) {
            renderReported = true;
            infoListener.onInfo(this, INFO_FIRST_FRAME_RENDERED, 0);
        }
    }

    public void pause() {
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        renderReported = false;
        storage.cancel();
        player.reset();
    }

    public void release() {
        storage.cancel();
        player.release();
    }

    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public int getDuration() {
        return player.getDuration();
    }

    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    /**
     * The engine plays as the player type the app asks for through its interface.
     */
    public int getPlayerType() {
        IMediaPlayerNativeExternal external = common.getInterface();
        return external != null ? external.getPlayerType() : 0;
    }

    /**
     * The platform player has no stream timestamp.
     */
    public long getCurrentTimestamp() {
        return -1L;
    }

    /**
     * The platform player has no content authority (CAS) system id.
     */
    public String getContentAuthoritySystemId(Context context) {
        return null;
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public boolean setSurfaceView(SurfaceView surfaceView) {
        player.setDisplay(surfaceView == null ? null : surfaceView.getHolder());
        return true;
    }

    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    public void setVideoScalingMode(int mode) {
        player.setVideoScalingMode(mode);
    }

    /**
     * The platform player follows its surface by itself, so the surface calls below do nothing.
     */
    public void setSurfaceSize(int width, int height) {
    }

    public void onSurfaceChangePrepare() {
    }

    public void onSurfaceChanged() {
    }

    public void setLooping(boolean looping) {
        player.setLooping(looping);
    }

    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    public void setVolume(float left, float right) {
        player.setVolume(left, right);
    }

    /**
     * The platform player picks the bitrate by itself.
     */
    public void selectBandwidth(int bandwidth, int limit) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
        player.setOnErrorListener(listener == null ? null : (mp, what, extra) -> listener.onError(this, what, extra));
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        player.setOnBufferingUpdateListener(listener == null ? null : (mp, percent) -> listener.onBufferingUpdate(this, percent));
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        player.setOnSeekCompleteListener(listener == null ? null : mp -> listener.onSeekComplete(this));
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        player.setOnCompletionListener(listener == null ? null : mp -> listener.onCompletion(this));
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        player.setOnVideoSizeChangedListener(listener == null ? null : (mp, width, height) -> listener.onVideoSizeChanged(this, width, height));
    }

    public void setOnSubtitleListener(OnSubtitleListener listener) {
        player.setOnTimedTextListener(listener == null ? null : (mp, text) -> {
            if (text != null) {
                listener.onSubtitle(text.getText());
            }
        });
    }

    /**
     * The stand-in holds no licence for what it stores, so it has no storage track with an expiry.
     */
    public StorageInfo[] getStorageTracks(String storagePath) {
        return new StorageInfo[0];
    }

    public void removeStorage(String contentId) {
        storage.remove(contentId);
    }

    public void setDataSourceStorage(String movieId, String url) throws IOException {
        storage.setSource(movieId, url);
    }

    public void prepareAcyncStorage() {
        storage.prepare();
    }

    /**
     * storageIndex: among the storages the app's interface lists.
     */
    public void setStorage(int storageIndex) {
        storage.setStorage(storageIndex);
    }

    /**
     * bitrate: of the prepared track to save.
     */
    public void saveStorage(int bitrate) {
        storage.save(bitrate);
    }
}
