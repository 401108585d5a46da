/*
 * Maps lifecycle callbacks to integer state codes and reports each transition, old and new, to the
 * StateListener given at construction. Every setState call notifies the listener, even when the
 * state is unchanged, so repeated events produce repeated reports.
 */
package app.player.events2;

public class PlayerStateTracker extends EmptyPlayerListener {

    private final StateListener stateListener;
    // 0 = idle
    private int state = 0;

    public PlayerStateTracker(final StateListener listener) {
        stateListener = listener;
    }

    @Override
    public void onStopped() {
        setState(5);
    }

    @Override
    public void onStarted() {
        setState(4);
    }

    @Override
    public void onPaused() {
        setState(6);
    }

    @Override
    public void onPrepared() {
        setState(3);
    }

    @Override
    public void onError(int what, int extra) {
        setState(9);
    }

    @Override
    public void onReleased() {
        setState(8);
    }

    @Override
    public void onPlaybackCompleted() {
        setState(7);
    }

    @Override
    public void onDataSourceSet(String url, int seekTo) {
        setState(1);
    }

    @Override
    public void onPreparing() {
        setState(2);
    }

    @Override
    public void onIdle() {
        setState(0);
    }


    /**
     * Protected so subclasses can set a state directly. The listener is called unconditionally, so
     * it must not be null.
     */
    protected void setState(final int newState) {
        final int oldState = state;
        state = newState;
        stateListener.onStateChanged(oldState, newState);
    }
}
