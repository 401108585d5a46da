/*
 * Fans PlayerListener events out to every registered listener, in the order they were added. Each
 * event copies the list into an array under this object's lock, then calls the listeners from that
 * copy outside the lock. Because of the copy, a listener may add or remove listeners while an
 * event is being delivered. The current player is tracked as well: onPlayerAttached replaces it,
 * and addListener immediately tells each new listener which player is attached.
 */
package com.talnemex.libmediaplayercommon.base.player;

import app.player.events2.PlayerListener;

import java.util.ArrayList;

public final class CompositeListener implements PlayerListener {
    /**
     * Order of addition is dispatch order; add does no duplicate check, so a listener added twice
     * is called twice per event.
     */
    final private ArrayList<PlayerListener> listeners = new ArrayList<>(4);
    /**
     * Starts as the constructor's player and is replaced on each onPlayerAttached; handed to
     * listeners as they are added.
     */
    private IMediaPlayer player;

    public CompositeListener(ProxyMediaPlayer player) {
        this.player = player;
    }

    /**
     * Returns null rather than an empty array when no listener is registered, and callers return
     * early on null.
     */
    final private synchronized PlayerListener[] snapshotListeners() {
        PlayerListener[] snapshot = null;
        int size = listeners.size();
        if (size > 0) {
            snapshot = listeners.toArray(new PlayerListener[size]);
        }
        return snapshot;
    }

    @Override
    public void onStopped() {
        // Every event method follows this pattern; there is no try/catch, so an exception thrown
        // by one listener stops delivery to the ones after it.
        PlayerListener[] snapshot = snapshotListeners();
        if (snapshot == null) {
            return;
        }
        for (PlayerListener listener : snapshot) {
            listener.onStopped();
        }
    }

    @Override
    public void onStarted() {
        PlayerListener[] snapshot = snapshotListeners();
        if (snapshot == null) {
            return;
        }
        for (PlayerListener listener : snapshot) {
            listener.onStarted();
        }
    }

    @Override
    public void onPaused() {
        PlayerListener[] snapshot = snapshotListeners();
        if (snapshot == null) {
            return;
        }
        for (PlayerListener listener : snapshot) {
            listener.onPaused();
        }
    }

    @Override
    public void onPrepared() {
        PlayerListener[] snapshot = snapshotListeners();
        if (snapshot == null) {
            return;
        }
        for (PlayerListener listener : snapshot) {
            listener.onPrepared();
        }
    }

    @Override
    public void onError(int what, int extra) {
        PlayerListener[] snapshot = snapshotListeners();
        if (snapshot == null) {
            return;
        }
        for (PlayerListener listener : snapshot) {
            listener.onError(what, extra);
        }
    }

    @Override
    public void onBufferingUpdate(int percent) {
        PlayerListener[] snapshot = snapshotListeners();
        if (snapshot == null) {
            return;
        }
        for (PlayerListener listener : snapshot) {
            listener.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onSeekStarted(int position) {
        PlayerListener[] snapshot = snapshotListeners();
        if (snapshot == null) {
            return;
        }
        for (PlayerListener listener : snapshot) {
            listener.onSeekStarted(position);
        }
    }

    @Override
    public void onSeekComplete() {
        PlayerListener[] snapshot = snapshotListeners();
        if (snapshot == null) {
            return;
        }
        for (PlayerListener listener : snapshot) {
            listener.onSeekComplete();
        }
    }

    @Override
    public void onPlayerAttached(IMediaPlayer player) {
        // Stored before the empty-list check, so a listener added later still receives this player
        // even if none were registered at attach time.
        this.player = player;
        PlayerListener[] snapshot = snapshotListeners();
        if (snapshot == null) {
            return;
        }
        for (PlayerListener listener : snapshot) {
            listener.onPlayerAttached(player);
        }
    }

    @Override
    public void onReleased() {
        PlayerListener[] snapshot = snapshotListeners();
        if (snapshot == null) {
            return;
        }
        for (PlayerListener listener : snapshot) {
            listener.onReleased();
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        PlayerListener[] snapshot = snapshotListeners();
        if (snapshot == null) {
            return;
        }
        for (PlayerListener listener : snapshot) {
            listener.onVideoSizeChanged(width, height);
        }
    }

    @Override
    public void onPlaybackCompleted() {
        PlayerListener[] snapshot = snapshotListeners();
        if (snapshot == null) {
            return;
        }
        for (PlayerListener listener : snapshot) {
            listener.onPlaybackCompleted();
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        PlayerListener[] snapshot = snapshotListeners();
        if (snapshot == null) {
            return;
        }
        for (PlayerListener listener : snapshot) {
            listener.onInfo(what, extra);
        }
    }

    @Override
    public void onDataSourceSet(String url, int type) {
        PlayerListener[] snapshot = snapshotListeners();
        if (snapshot == null) {
            return;
        }
        for (PlayerListener listener : snapshot) {
            listener.onDataSourceSet(url, type);
        }
    }

    @Override
    public void onPreparing() {
        PlayerListener[] snapshot = snapshotListeners();
        if (snapshot == null) {
            return;
        }
        for (PlayerListener listener : snapshot) {
            listener.onPreparing();
        }
    }

    @Override
    public void onIdle() {
        PlayerListener[] snapshot = snapshotListeners();
        if (snapshot == null) {
            return;
        }
        for (PlayerListener listener : snapshot) {
            listener.onIdle();
        }
    }

    /**
     * A null listener is ignored. When no player is set, the new listener gets no attach callback
     * until the next onPlayerAttached.
     */
    public void addListener(final PlayerListener listener) {
        if (listener == null) {
            return;
        }
        if (player != null) {
            listener.onPlayerAttached(player);
        }
        listeners.add(listener);
    }

    public void clearListeners() {
        // Removes all listeners but keeps the player, which later additions still receive.
        listeners.clear();
    }

    public void removeListener(PlayerListener listener) {
        if (listener == null) {
            return;
        }
        // Removes only the first entry equal to the listener; one that isn't registered is a
        // no-op.
        listeners.remove(listener);
    }

}
