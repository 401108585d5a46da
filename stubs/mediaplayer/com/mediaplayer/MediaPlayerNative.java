// Stand-in (stubs/mediaplayer) for the native media engine com.mediaplayer, which can't be had: the
// engine's player, with only the members the app calls. It hands playback on to the platform's
// android.media.MediaPlayer, as the app's own fallback (CallbackMediaPlayer) does. Of an HLS source it
// reads the playlists itself: a master playlist's variants are its video tracks, with an auto entry,
// and selectBandwidth switches the platform player to a variant (0: back to the master) where it
// plays, reporting the bitrate as info -1101; a live playlist (without #EXT-X-ENDLIST) is reported
// with its window as a negative duration and the position as the distance back from live (negative),
// and seeks within the window. The master's audio renditions are its audio tracks and its subtitle
// renditions (read with their WebVTT cues) its timed text tracks, after an off entry; setLanguage holds
// the ones chosen, and the chosen subtitles' cue at the playing position goes to the subtitle listener.
// It has no DNS or content authority of its own; its offline storage is MediaPlayerNativeStorage.
package com.mediaplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaPlayerNative {

    /**
     * Info code with which the engine reports the first rendered video frame.
     */
    private static final int INFO_FIRST_FRAME_RENDERED = -1202;

    /**
     * Info code with which the engine reports the bitrate it plays: the variant's, 0 when it picks by itself.
     */
    private static final int INFO_BITRATE = -1101;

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
        private String name;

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
            return name;
        }

        /**
         * A rendition's track: named as the master playlist names it.
         */
        TrackInfo named(String name) {
            this.name = name;
            return this;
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

    /**
     * One variant of an HLS master playlist: bandwidth in bit/s, resolution and the url of its media playlist.
     */
    static final class Variant {
        final int bandwidth;
        final int width;
        final int height;
        final String url;

        Variant(int bandwidth, int width, int height, String url) {
            this.bandwidth = bandwidth;
            this.width = width;
            this.height = height;
            this.url = url;
        }
    }

    /**
     * An audio or subtitle rendition of an HLS master playlist: its language, name, whether it is the default, and a
     * subtitle rendition's cues.
     */
    private static final class Rendition {
        final String language;
        final String name;
        final boolean byDefault;
        final List<Cue> cues;

        Rendition(String language, String name, boolean byDefault, List<Cue> cues) {
            this.language = language;
            this.name = name;
            this.byDefault = byDefault;
            this.cues = cues;
        }
    }

    /**
     * One WebVTT cue: from start to end (ms of the stream) its text.
     */
    private static final class Cue {
        final int start;
        final int end;
        final String text;

        Cue(int start, int end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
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
    private String uri;
    private SurfaceHolder display;
    private Surface surface;
    private List<Variant> variants = Collections.emptyList();
    /**
     * The variant played; null while the platform player plays the master and picks by itself (auto).
     */
    private Variant playing;
    private int bandwidth;
    /**
     * A live source's window in ms; 0 when the source is not live.
     */
    private int windowMs;
    /**
     * The platform player's position of the live edge, less the clock.
     */
    private long liveEdge;
    private boolean prepared;
    /**
     * Counts the playlist reads, so that a read for an earlier source is dropped.
     */
    private int reads;
    /**
     * While the platform player prepares a switched variant: where it goes on, and whether it plays.
     */
    private boolean switching;
    private int switchPosition;
    private boolean switchPlaying;
    private List<Rendition> audioRenditions = Collections.emptyList();
    private List<Rendition> subtitleRenditions = Collections.emptyList();
    private Rendition audioChosen;
    /**
     * The subtitles shown; null: off.
     */
    private Rendition subtitlesChosen;
    private OnSubtitleListener subtitleListener;
    /**
     * The cue text last given to the subtitle listener.
     */
    private String cueShown;
    private final Runnable cueUpdate = this::showCue;

    public MediaPlayerNative() {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (switching) {
                switching = false;
                seekFromStart(switchPosition);
                if (switchPlaying) {
                    player.start();
                }
                handler.post(this::reportBitrate);
                return;
            }
            // The start position and audio language given with the source are applied once
            // prepared; the seek to it (0 when none is given) reports the source ready.
            seekFromStart(startPosition);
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
        this.uri = uri;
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

    /**
     * Of the playlist's renditions, the audio of that language is chosen (none of it: the one chosen stays) and the
     * subtitles of that language (none of it: off).
     */
    public void setLanguage(String audio, String subtitles) {
        selectTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, audio);
        selectTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT, subtitles);
        audioChosen = rendition(audioRenditions, audio, audioChosen);
        subtitlesChosen = rendition(subtitleRenditions, subtitles, null);
        showCue();
    }

    /**
     * The rendition of that language; none when no rendition has it.
     */
    private static Rendition rendition(List<Rendition> renditions, String language, Rendition none) {
        for (Rendition rendition : renditions) {
            if (rendition.language != null && rendition.language.equals(language)) {
                return rendition;
            }
        }
        return none;
    }

    /**
     * Gives the chosen subtitles' cue at the playing position (null: none) to the subtitle listener when it changes,
     * and looks again in a quarter second while subtitles are chosen.
     */
    private void showCue() {
        handler.removeCallbacks(cueUpdate);
        String text = null;
        if (subtitlesChosen != null) {
            int position = getCurrentPosition();
            for (Cue cue : subtitlesChosen.cues) {
                if (cue.start <= position && position < cue.end) {
                    text = cue.text;
                }
            }
            handler.postDelayed(cueUpdate, 250);
        }
        if (!Objects.equals(text, cueShown)) {
            cueShown = text;
            if (subtitleListener != null) {
                subtitleListener.onSubtitle(text);
            }
        }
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
        List<TrackInfo> tracks = new ArrayList<>();
        if (!variants.isEmpty()) {
            // The auto entry (no size, no bitrate), then one video track per variant.
            tracks.add(new TrackInfo(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO, playing == null, null, 0, 0, 0));
            for (Variant variant : variants) {
                tracks.add(new TrackInfo(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO, variant == playing, null,
                        variant.width, variant.height, tracks.size(), variant.bandwidth, 0L));
            }
        }
        for (Rendition rendition : audioRenditions) {
            tracks.add(new TrackInfo(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, rendition == audioChosen, rendition.language, 0, 0, tracks.size()).named(rendition.name));
        }
        if (!subtitleRenditions.isEmpty()) {
            // The off entry (no language), then one timed text track per subtitle rendition.
            tracks.add(new TrackInfo(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT, subtitlesChosen == null, null, 0, 0, tracks.size()));
            for (Rendition rendition : subtitleRenditions) {
                tracks.add(new TrackInfo(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT, rendition == subtitlesChosen, rendition.language, 0, 0, tracks.size()).named(rendition.name));
            }
        }
        MediaPlayer.TrackInfo[] infos;
        try {
            infos = player.getTrackInfo();
        } catch (IllegalStateException e) {
            // No tracks are known before the player is prepared.
            infos = new MediaPlayer.TrackInfo[0];
        }
        for (int i = 0; i < infos.length; i++) {
            int type = infos[i].getTrackType();
            boolean video = type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO;
            if (video && !variants.isEmpty() || type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO && !audioRenditions.isEmpty()
                    || type == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT && !subtitleRenditions.isEmpty()) {
                continue;
            }
            tracks.add(new TrackInfo(type, player.getSelectedTrack(type) == i, infos[i].getLanguage(),
                    video ? player.getVideoWidth() : 0, video ? player.getVideoHeight() : 0, i));
        }
        return tracks.toArray(new TrackInfo[0]);
    }

    /**
     * An HLS source's playlists are read first, off the main thread: the master's variants and
     * renditions (a subtitle rendition's playlist and WebVTT segments with it), and the (first
     * variant's) media playlist, which tells a live source and its window. What can't be read is left
     * to the platform player.
     */
    public void prepareAsync() {
        prepared = false;
        String source = uri;
        if (source == null || !source.startsWith("http") || !source.split("\\?")[0].endsWith(".m3u8")) {
            player.prepareAsync();
            return;
        }
        int read = ++reads;
        new Thread(() -> {
            List<Variant> found = new ArrayList<>();
            List<Rendition> audio = new ArrayList<>();
            List<Rendition> subtitles = new ArrayList<>();
            int window = 0;
            try {
                URL url = new URL(source);
                List<String> lines = readLines(url);
                found.addAll(variants(url, lines));
                for (String line : lines) {
                    String type = line.startsWith("#EXT-X-MEDIA:") ? attribute(line, "TYPE") : null;
                    if ("AUDIO".equals(type)) {
                        audio.add(new Rendition(attribute(line, "LANGUAGE"), attribute(line, "NAME"), "YES".equals(attribute(line, "DEFAULT")), Collections.emptyList()));
                    } else if ("SUBTITLES".equals(type)) {
                        List<Cue> cues = new ArrayList<>();
                        URL playlist = new URL(url, attribute(line, "URI"));
                        for (String segment : readLines(playlist)) {
                            if (!segment.isEmpty() && !segment.startsWith("#")) {
                                cues.addAll(readCues(new URL(playlist, segment)));
                            }
                        }
                        subtitles.add(new Rendition(attribute(line, "LANGUAGE"), attribute(line, "NAME"), false, cues));
                    }
                }
                List<String> media = found.isEmpty() ? lines : readLines(new URL(found.get(0).url));
                if (!media.contains("#EXT-X-ENDLIST")) {
                    double seconds = 0;
                    for (String line : media) {
                        if (line.startsWith("#EXTINF:")) {
                            seconds += Double.parseDouble(line.substring(8).split(",")[0]);
                        }
                    }
                    window = (int) (seconds * 1000);
                }
            } catch (IOException | RuntimeException e) {
                // The platform player reads the source as it can.
            }
            int windowMs = window;
            handler.post(() -> {
                if (read == reads) {
                    variants = found;
                    audioRenditions = audio;
                    subtitleRenditions = subtitles;
                    // The default audio rendition, else the first.
                    audioChosen = audio.isEmpty() ? null : audio.get(0);
                    for (Rendition rendition : audio) {
                        if (rendition.byDefault) {
                            audioChosen = rendition;
                        }
                    }
                    this.windowMs = windowMs;
                    playing = variant(bandwidth);
                    if (playing != null) {
                        setPlatformSource(playing.url);
                    }
                    player.prepareAsync();
                }
            });
        }, "MediaPlayerNative").start();
    }

    static List<String> readLines(URL url) throws IOException {
        List<String> lines = new ArrayList<>();
        try (InputStream in = url.openStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            while (scanner.hasNextLine()) {
                lines.add(scanner.nextLine().trim());
            }
        }
        return lines;
    }

    /**
     * The value of a playlist tag's attribute, its quotes dropped; null when the tag has none.
     */
    private static String attribute(String line, String name) {
        Matcher m = Pattern.compile("[:,]" + name + "=(\"[^\"]*\"|[^,]*)").matcher(line);
        return m.find() ? m.group(1).replace("\"", "") : null;
    }

    /**
     * The cues of a WebVTT document: each a timing line (start --> end, any settings after it) and the text lines
     * up to a blank line.
     */
    private static List<Cue> readCues(URL url) throws IOException {
        List<Cue> cues = new ArrayList<>();
        List<String> lines = readLines(url);
        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).contains("-->")) {
                String[] times = lines.get(i).split("-->");
                List<String> text = new ArrayList<>();
                while (i + 1 < lines.size() && !lines.get(i + 1).isEmpty()) {
                    text.add(lines.get(++i));
                }
                cues.add(new Cue(vttTime(times[0]), vttTime(times[1].trim().split("\\s+")[0]), String.join("\n", text)));
            }
        }
        return cues;
    }

    /**
     * A WebVTT time ([hh:]mm:ss.ttt) in ms.
     */
    private static int vttTime(String time) {
        double seconds = 0;
        for (String part : time.trim().split(":")) {
            seconds = seconds * 60 + Double.parseDouble(part);
        }
        return (int) Math.round(seconds * 1000);
    }

    /**
     * The variants of a master playlist, read as lines from url (the storage's tracks too); none of a media playlist.
     */
    static List<Variant> variants(URL url, List<String> lines) throws IOException {
        List<Variant> found = new ArrayList<>();
        Pattern bandwidthAttribute = Pattern.compile("[:,]BANDWIDTH=(\\d+)");
        Pattern resolutionAttribute = Pattern.compile("[:,]RESOLUTION=(\\d+)x(\\d+)");
        for (int i = 0; i + 1 < lines.size(); i++) {
            if (lines.get(i).startsWith("#EXT-X-STREAM-INF:")) {
                Matcher b = bandwidthAttribute.matcher(lines.get(i));
                Matcher r = resolutionAttribute.matcher(lines.get(i));
                boolean sized = r.find();
                found.add(new Variant(b.find() ? Integer.parseInt(b.group(1)) : 0,
                        sized ? Integer.parseInt(r.group(1)) : 0, sized ? Integer.parseInt(r.group(2)) : 0,
                        new URL(url, lines.get(i + 1).trim()).toString()));
            }
        }
        return found;
    }

    /**
     * The variant nearest the bandwidth asked for (the earlier one of two as near); null for 0 (auto) or without variants.
     */
    private Variant variant(int bandwidth) {
        Variant nearest = null;
        for (Variant variant : variants) {
            if (bandwidth > 0 && (nearest == null || Math.abs(variant.bandwidth - bandwidth) < Math.abs(nearest.bandwidth - bandwidth))) {
                nearest = variant;
            }
        }
        return nearest;
    }

    /**
     * The platform player opens url anew, on the display it had.
     */
    private void setPlatformSource(String url) {
        player.reset();
        try {
            player.setDataSource(url);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        if (display != null) {
            player.setDisplay(display);
        } else if (surface != null) {
            player.setSurface(surface);
        }
    }

    /**
     * Seeks the freshly prepared platform player to position; a live source's platform player
     * starts at its window's start, so the live edge is at the window's end now.
     */
    private void seekFromStart(int position) {
        liveEdge = windowMs - SystemClock.elapsedRealtime();
        player.seekTo(windowMs == 0 ? Math.max(position, 0) : toPlatformPosition(position));
    }

    /**
     * A live position, the distance back from live (its sign dropped), as the platform player's position.
     */
    private int toPlatformPosition(int position) {
        return (int) (liveEdge + SystemClock.elapsedRealtime()) - Math.min(Math.abs(position), windowMs);
    }

    private void reportBitrate() {
        if (!variants.isEmpty() && infoListener != null) {
            infoListener.onInfo(this, INFO_BITRATE, playing == null ? 0 : playing.bandwidth);
        }
    }

    /**
     * The engine reports its render start once per source after the first start; the platform
     * player reports its own only for video on some devices, so the start reports it too.
     */
    public void start() {
        if (switching) {
            switchPlaying = true;
            return;
        }
        player.start();
        handler.post(this::reportRenderStart);
    }

    private void reportRenderStart() {
        if (!renderReported && infoListener != null) {
            renderReported = true;
            reportBitrate();
            infoListener.onInfo(this, INFO_FIRST_FRAME_RENDERED, 0);
        }
    }

    public void pause() {
        if (switching) {
            switchPlaying = false;
            return;
        }
        player.pause();
    }

    public void stop() {
        player.stop();
    }

    public void reset() {
        renderReported = false;
        reads++;
        switching = false;
        prepared = false;
        variants = Collections.emptyList();
        playing = null;
        windowMs = 0;
        audioRenditions = Collections.emptyList();
        subtitleRenditions = Collections.emptyList();
        audioChosen = null;
        subtitlesChosen = null;
        cueShown = null;
        handler.removeCallbacks(cueUpdate);
        storage.cancel();
        player.reset();
    }

    public void release() {
        reads++;
        handler.removeCallbacks(cueUpdate);
        storage.cancel();
        player.release();
    }

    /**
     * msec: of a live source, the distance back from live (negative, 0 for live).
     */
    public void seekTo(int msec) {
        if (switching) {
            switchPosition = msec;
        } else {
            player.seekTo(windowMs == 0 ? msec : toPlatformPosition(msec));
        }
    }

    public boolean isPlaying() {
        return switching ? switchPlaying : player.isPlaying();
    }

    /**
     * Of a live source, its window as a negative duration.
     */
    public int getDuration() {
        return windowMs == 0 ? player.getDuration() : -windowMs;
    }

    /**
     * Of a live source, the distance back from live as a negative position, within the window.
     */
    public int getCurrentPosition() {
        if (switching) {
            return switchPosition;
        }
        if (windowMs == 0 || !prepared) {
            return player.getCurrentPosition();
        }
        int behind = (int) (liveEdge + SystemClock.elapsedRealtime()) - player.getCurrentPosition();
        return -Math.min(Math.max(behind, 0), windowMs);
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
        display = holder;
        surface = null;
        player.setDisplay(holder);
    }

    public boolean setSurfaceView(SurfaceView surfaceView) {
        setDisplay(surfaceView == null ? null : surfaceView.getHolder());
        return true;
    }

    public void setSurface(Surface surface) {
        display = null;
        this.surface = surface;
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
     * Switches to the variant nearest bandwidth (0: the master, the platform player picking by
     * itself) where it plays; before the source is prepared, the prepare picks it. The stand-in
     * applies no limit.
     */
    public void selectBandwidth(int bandwidth, int limit) {
        this.bandwidth = bandwidth;
        Variant chosen = variant(bandwidth);
        if (!prepared || chosen == playing) {
            return;
        }
        switchPosition = getCurrentPosition();
        switchPlaying = player.isPlaying();
        playing = chosen;
        prepared = false;
        setPlatformSource(chosen == null ? uri : chosen.url);
        switching = true;
        player.prepareAsync();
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
        subtitleListener = listener;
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
