// Stand-in (stubs/mediaplayer) for the native media engine com.mediaplayer, which can't be had: the
// engine's offline storage, behind MediaPlayerNative's storage members. It reads the HLS playlist at
// the url it is given: a master playlist's variants are its video tracks (bitrate, width, height, as
// MediaPlayerNative reads them, and the size of the bitrate over the variant's duration), a media
// playlist is one track of the bitrate measured on its first segment; saving fetches the chosen track's segments over HTTP
// into <storage>/<content id>/ (a paused save goes on from the segments already there), joins them
// into one media file the platform player opens, and reports progress as info -1200 with the percent
// done, 100 once the file is complete. The stand-in knows no licence, so it reports no storage track
// with an expiry. What it cannot read or fetch is reported as an error.
package com.mediaplayer;

import android.media.MediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class MediaPlayerNativeStorage {

    /**
     * The url under which the app plays a stored item; the item is named by the source id.
     */
    static final String STORAGE_URI = "http://uri.storage";

    /**
     * Info code of the save progress; extra is the percent done.
     */
    private static final int INFO_STORAGE_PROGRESS = -1200;

    /**
     * Progress is reported at most this often, as the engine's periodic info does.
     */
    private static final long PROGRESS_INTERVAL_MS = 250;

    /**
     * The joined segments: one MPEG transport stream.
     */
    private static final String MEDIA_FILE = "media.ts";

    private final MediaPlayerNative owner;
    private String id;
    private String url;
    private final List<MediaPlayerNative.TrackInfo> tracks = new ArrayList<>();
    /**
     * The segments of each track, in the order of tracks.
     */
    private final List<List<URL>> trackSegments = new ArrayList<>();
    private File directory;
    private Thread worker;
    private volatile boolean cancelled;

    MediaPlayerNativeStorage(MediaPlayerNative owner) {
        this.owner = owner;
    }

    void setSource(String id, String url) {
        this.id = id;
        this.url = url;
    }

    boolean isSource() {
        return id != null;
    }

    void prepare() {
        start(() -> {
            URL master = new URL(url);
            List<MediaPlayerNative.Variant> variants = MediaPlayerNative.variants(master, MediaPlayerNative.readLines(master));
            if (variants.isEmpty()) {
                // A media playlist: one variant of unknown bitrate and size.
                variants = Collections.singletonList(new MediaPlayerNative.Variant(0, 0, 0, url));
            }
            List<MediaPlayerNative.TrackInfo> foundTracks = new ArrayList<>();
            List<List<URL>> foundSegments = new ArrayList<>();
            for (MediaPlayerNative.Variant variant : variants) {
                URL playlist = new URL(variant.url);
                List<String> lines = MediaPlayerNative.readLines(playlist);
                List<URL> found = new ArrayList<>();
                double seconds = 0;
                for (int i = 0; i < lines.size(); i++) {
                    if (lines.get(i).startsWith("#EXTINF:") && i + 1 < lines.size()) {
                        seconds += Double.parseDouble(lines.get(i).substring(8).split(",")[0]);
                        found.add(new URL(playlist, lines.get(++i).trim()));
                    }
                }
                if (found.isEmpty()) {
                    throw new IOException("no media segments in " + playlist);
                }
                // Without the master's bitrate it is measured on the first segment, which the playlist says lasts
                // seconds / count on average.
                int bitrate = variant.bandwidth > 0 ? variant.bandwidth
                        : (int) (read(found.get(0)).length * 8L * found.size() / Math.max(seconds, 1));
                long sizeBytes = (long) Math.ceil(bitrate / 8.0 * seconds);
                foundTracks.add(new MediaPlayerNative.TrackInfo(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO, false, null,
                        variant.width, variant.height, foundTracks.size(), bitrate, sizeBytes));
                foundSegments.add(found);
            }
            synchronized (this) {
                tracks.clear();
                tracks.addAll(foundTracks);
                trackSegments.clear();
                trackSegments.addAll(foundSegments);
            }
            if (!cancelled && owner.preparedListener != null) {
                owner.preparedListener.onPrepared(owner);
            }
        });
    }

    /**
     * The video tracks of a prepared source: each one's bitrate, resolution and size in bytes.
     */
    synchronized MediaPlayerNative.TrackInfo[] getTracks() {
        return tracks.toArray(new MediaPlayerNative.TrackInfo[0]);
    }

    /**
     * Picks the storage, by its index among the app's storages, that the next save writes to.
     */
    void setStorage(int index) {
        directory = new File(storages()[index].toString(), id);
    }

    /**
     * Saves the track with the given bitrate into the chosen storage.
     */
    void save(int trackBitrate) {
        List<URL> chosen = null;
        for (int i = 0; i < tracks.size(); i++) {
            if (tracks.get(i).getBitrate() == trackBitrate) {
                chosen = trackSegments.get(i);
            }
        }
        if (directory == null || chosen == null) {
            throw new IllegalStateException("no prepared track " + trackBitrate + " and storage to save " + id);
        }
        File dir = directory;
        List<URL> parts = new ArrayList<>(chosen);
        start(() -> {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long reported = 0;
            for (int i = 0; i < parts.size() && !cancelled; i++) {
                File part = new File(dir, i + ".part");
                if (!part.exists()) {
                    File partial = new File(dir, i + ".tmp");
                    try (InputStream in = open(parts.get(i)); OutputStream out = new FileOutputStream(partial)) {
                        copy(in, out);
                    }
                    if (!partial.renameTo(part)) {
                        throw new IOException("cannot write " + part);
                    }
                }
                if (System.currentTimeMillis() - reported >= PROGRESS_INTERVAL_MS) {
                    reported = System.currentTimeMillis();
                    progress((i + 1) * 99 / parts.size());
                }
            }
            if (cancelled) {
                return;
            }
            File media = new File(dir, MEDIA_FILE);
            try (OutputStream out = new FileOutputStream(media)) {
                for (int i = 0; i < parts.size(); i++) {
                    Files.copy(new File(dir, i + ".part").toPath(), out);
                }
            }
            for (int i = 0; i < parts.size(); i++) {
                Files.delete(new File(dir, i + ".part").toPath());
            }
            Thread.sleep(Math.max(0, reported + PROGRESS_INTERVAL_MS - System.currentTimeMillis()));
            progress(100);
        });
    }

    /**
     * Stops the preparation or save under way, and waits until its worker has stopped writing.
     */
    void cancel() {
        cancelled = true;
        Thread running = worker;
        if (running != null && running != Thread.currentThread()) {
            try {
                running.join(10000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        worker = null;
    }

    /**
     * Deletes what is stored for the content id, on every storage.
     */
    void remove(String contentId) {
        if (contentId.equals(id)) {
            cancel();
        }
        for (Object storage : storages()) {
            delete(new File(storage.toString(), contentId));
        }
    }

    /**
     * The complete media file stored for the content id, or null.
     */
    String storedFile(String contentId) {
        for (Object storage : storages()) {
            File media = new File(new File(storage.toString(), contentId), MEDIA_FILE);
            if (media.isFile()) {
                return media.getAbsolutePath();
            }
        }
        return null;
    }

    private interface Work {
        void run() throws Exception;
    }

    private void start(Work work) {
        cancel();
        cancelled = false;
        worker = new Thread(() -> {
            try {
                work.run();
            } catch (Exception e) {
                if (!cancelled && owner.errorListener != null) {
                    owner.errorListener.onError(owner, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            }
        }, "MediaPlayerNativeStorage");
        worker.start();
    }

    private void progress(int percent) {
        if (!cancelled && owner.infoListener != null) {
            owner.infoListener.onInfo(owner, INFO_STORAGE_PROGRESS, percent);
        }
    }

    private Object[] storages() {
        IMediaPlayerNativeExternal external = owner.getCommon().getInterface();
        return external != null ? external.storages() : new Object[0];
    }

    private static InputStream open(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException(url + " answered " + connection.getResponseCode());
        }
        return connection.getInputStream();
    }

    private static byte[] read(URL url) throws IOException {
        try (InputStream in = open(url)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[64 * 1024];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
