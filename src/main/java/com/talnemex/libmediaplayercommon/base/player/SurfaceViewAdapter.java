/*
 * Adapts a SurfaceView to SurfaceAdapter. It registers a SurfaceHolder.Callback on the view's
 * holder from construction until detach, and it hands the whole view to the player.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.app.Activity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig;

public class SurfaceViewAdapter extends SurfaceAdapter {

    private final SurfaceView surfaceView;

    private SurfaceHolder.Callback surfaceCallback;

    /**
     * The callback is registered at once, so surface events can arrive before attachTo is called.
     */
    public SurfaceViewAdapter(final SurfaceView surfaceView, final SurfaceHolder.Callback callback) {
        this.surfaceView = surfaceView;
        surfaceCallback = callback;
        surfaceView.getHolder().addCallback(callback);
    }

    public static final SurfaceAdapter createIfSurfaceView(final View view, final SurfaceHolder.Callback callback) {
        // A null view or any other non-SurfaceView view returns null.
        final SurfaceView asSurface = view instanceof SurfaceView ? (SurfaceView) view : null;
        return asSurface != null ? new SurfaceViewAdapter(asSurface, callback) : null;
    }

    @Override
    public View getView() {
        return surfaceView;
    }

    @Override
    public void detach() {
        // Removes the same callback the constructor added; the view itself stays in place.
        surfaceView.getHolder().removeCallback(surfaceCallback);
    }

    @Override
    public void recreateSurface(final Activity activity) {
        // Rebuilding is delegated to PlayerConfig together with the same view and callback.
        PlayerConfig.reattachSurfaceCallback(activity, surfaceView, surfaceCallback);
    }

    @Override
    public void attachTo(final IMediaPlayer player) {
        // The player receives the view itself rather than a Surface, and the screen is kept on
        // during playback.
        player.attachSurfaceView(surfaceView);
        player.setScreenOnWhilePlaying(true);
    }

    public SurfaceHolder getSurfaceHolder() {
        // Returns null only when the view is null.
        if (surfaceView == null) return null;
        return surfaceView.getHolder();
    }
}
