/*
 * Implements every PlayerListener callback as an empty method, so the state and flag trackers
 * override only the events they react to. Any event a subclass leaves alone is silently dropped.
 */
package app.player.events2;

import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;

public class EmptyPlayerListener implements PlayerListener {

    @Override
    public void onStopped() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onPaused() {
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onError(int what, int extra) {
    }

    @Override
    public void onBufferingUpdate(int percent) {
    }

    @Override
    public void onSeekStarted(int pos) {
    }

    @Override
    public void onSeekComplete() {
    }

    /**
     * Does not keep the player. A subclass that needs it, like MediaPlayerLogger, stores it in its
     * own override.
     */
    @Override
    public void onPlayerAttached(final IMediaPlayer player) {
    }

    @Override
    public void onReleased() {
    }

    @Override
    public void onVideoSizeChanged(final int width, final int height) {
    }

    @Override
    public void onPlaybackCompleted() {
    }

    @Override
    public void onInfo(final int what, final int extra){
    }

    @Override
    public void onDataSourceSet(String url, final int seekTo){
    }

    @Override
    public void onPreparing() {
    }

    @Override
    public void onIdle() {
    }

}
