/*
 * Keeps boolean flags about playback, derived from listener events, for callers asking whether the
 * player is prepared, buffering, completed, started or paused. Each callback sets or clears its
 * own subset of flags. Any buffering, info or video size event sets buffering, and only stop,
 * error, release, data source and idle clear it. Data source, preparing, idle, release and error
 * reset prepared and completed.
 */
package app.player.events2;

public class PlayerFlagsTracker extends EmptyPlayerListener {

    protected boolean completed = false;
    protected boolean buffering = false;
    private boolean prepared = false;
    protected boolean started = false;
    /**
     * Cleared only by onStarted, so it stays true across a new data source or preparing.
     */
    protected boolean paused = false;

    @Override
    public void onStopped() {
        buffering = false;
    }

    @Override
    public void onStarted() {
        started = true;
        completed = false;
        paused = false;
    }

    @Override
    public void onPaused() {
        paused = true;
    }

    @Override
    public void onPrepared() {
        started = false;
        prepared = true;
        completed = false;
    }

    @Override
    public void onError(int what, int extra) {
        buffering = false;
        prepared = false;
        completed = false;
    }

    @Override
    public void onBufferingUpdate(int percent) {
        buffering = true;
    }

    @Override
    public void onReleased() {
        buffering = false;
        prepared = false;
        completed = false;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        buffering = true;
    }

    @Override
    public void onPlaybackCompleted() {
        completed = true;
    }

    @Override
    public void onInfo(int what, int extra) {
        buffering = true;
    }

    @Override
    public void onDataSourceSet(String url, int seekTo) {
        completed = false;
        buffering = false;
        started = false;
        prepared = false;
    }

    @Override
    public void onPreparing() {
        started = false;
        started = false;
        prepared = false;
        completed = false;
    }

    @Override
    public void onIdle() {
        buffering = false;
        prepared = false;
        completed = false;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean hasPrepared() {
        return prepared;
    }

    public boolean isBuffering() {
        return buffering;
    }

    /**
     * True only after onStarted followed by onPaused, with nothing in between clearing started.
     * onPrepared, onPreparing and onDataSourceSet all clear it.
     */
    public boolean isStartedAndPaused() {
        return started && paused;
    }

    public boolean isNotStarted() {
        return !started;
    }

}
