/*
 * Callback contract for media player events: lifecycle transitions, buffering, seeking,
 * attachment, video size, and info or error codes. EmptyPlayerListener implements all of them as
 * no-ops.
 */
package app.player.events2;

import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;

public interface PlayerListener {

    void onStopped();

    void onStarted();

    void onPaused();

    void onPrepared();

    void onError(int what, int extra);

    void onBufferingUpdate(final int percent);

    void onSeekStarted(final int pos);

    void onSeekComplete();

    void onPlayerAttached(final IMediaPlayer player);

    void onReleased();

    void onVideoSizeChanged(final int width, final int height);

    void onPlaybackCompleted();

    void onInfo(final int what, final int extra);

    void onDataSourceSet(String url, final int seekTo);

    void onPreparing();

    void onIdle();
}
