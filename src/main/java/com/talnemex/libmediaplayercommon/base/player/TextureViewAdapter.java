/*
 * Adapts a TextureView to SurfaceAdapter. It registers itself as the view's texture listener and
 * turns texture availability, size changes and destruction into TextureSurfaceListener calls,
 * which SurfaceCallbackWrapper can map onto a SurfaceHolder.Callback. attachTo gives the player a
 * Surface built on the current texture, and recreateSurface rebuilds the view on the UI thread so
 * that a new texture and fresh callbacks follow.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.talnemex.utils.TvLogger;

public class TextureViewAdapter extends SurfaceAdapter implements android.view.TextureView.SurfaceTextureListener {

    public interface TextureSurfaceListener {
        void onSurfaceCreated();

        void onSurfaceDestroyed();

        void onSurfaceSizeChanged(int width, int height);
    }

    /**
     * Forwards texture surface events to a {@link SurfaceHolder.Callback}.
     */
    public static final class SurfaceCallbackWrapper implements TextureSurfaceListener {
        /**
         * Receives the mapped calls; no SurfaceHolder exists for a texture, so each call passes
         * null for the holder.
         */
        private final SurfaceHolder.Callback callback;


        public SurfaceCallbackWrapper(SurfaceHolder.Callback cb) {
            callback = cb;
        }

        @Override
        public void onSurfaceDestroyed() {
            callback.surfaceDestroyed(null);
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height) {
            // The format argument is fixed at 3; only the width and height come from the texture.
            callback.surfaceChanged(null, 3, width, height);
        }

        @Override
        public void onSurfaceCreated() {
            callback.surfaceCreated(null);
        }
    }

    public TextureViewAdapter(final TextureView surfaceView, final SurfaceHolder.Callback callback) {
        // Wraps the holder callback so that both constructors end up with a
        // TextureSurfaceListener.
        this(surfaceView, new SurfaceCallbackWrapper(callback));
    }

    /**
     * @param surfaceView      {@link android.view.TextureView}  got from app
     * @param surfaceListener watcher of surface changes
     */
    public TextureViewAdapter(final TextureView surfaceView, final TextureSurfaceListener surfaceListener) {
        super();
        this.surfaceView = surfaceView;
        listener = surfaceListener;
        // Registering replaces any listener previously set on the view, so only the latest adapter
        // for a view receives texture events.
        surfaceView.setSurfaceTextureListener(this);
    }

    public static final SurfaceAdapter createIfTextureView(final View view, final SurfaceHolder.Callback callback) {
        // Returns null for a null view or any view that is not a TextureView.
        return (view instanceof TextureView) ? new TextureViewAdapter((TextureView) view, callback) : null;
    }


    private final TextureView surfaceView;


    /**
     * May be null, in which case texture events are only logged.
     */
    private TextureSurfaceListener listener;


    @Override
    public View getView() {
        return surfaceView;
    }

    @Override
    public void detach() {
        // Clearing the listener stops texture events from reaching this adapter and its listener.
        surfaceView.setSurfaceTextureListener(null);
    }

    @Override
    public void recreateSurface(final Activity activity) {
        // Runs on the UI thread because it changes the view hierarchy; a null activity or view
        // makes it a no-op.
        if (activity == null || surfaceView == null) return;
        // Captures the adapter itself, since this inside the Runnable below refers to the
        // Runnable.
        final TextureViewAdapter to = TextureViewAdapter.this;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (surfaceView == null) return;
                TvLogger.logDebug(this, " >> SurfaceAdapterTexture.recreateSurface");
                surfaceView.setVisibility(View.INVISIBLE);
                final ViewGroup.LayoutParams toRecreate = surfaceView.getLayoutParams();
                final ViewGroup parent = (ViewGroup) surfaceView.getParent();
                // The view is removed and re-added to the same parent with its own layout params;
                // the view is left in place when it has no parent or no params.
                if (parent != null && toRecreate != null) {
                    parent.removeView(surfaceView);
                    parent.addView(surfaceView, toRecreate);
                }
                // Re-registers this adapter so that events for the new texture reach the listener.
                surfaceView.setSurfaceTextureListener(to);
                surfaceView.setVisibility(View.VISIBLE);
                System.gc();
            }
        });
    }

    @Override
    public void attachTo(final IMediaPlayer player) {
        // Does nothing until the texture exists; attachTo is normally called again after
        // onSurfaceCreated fires.
        if (surfaceView == null || surfaceView.getSurfaceTexture() == null) return;
        // Each call wraps the current texture in a new Surface.
        player.setSurface(new Surface(surfaceView.getSurfaceTexture()));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        TvLogger.logDebug(this, "onSurfaceTextureAvailable");
        if (listener != null) {
            listener.onSurfaceCreated();
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        TvLogger.logDebug(this, "onSurfaceTextureDestroyed");
        if (listener != null) {
            listener.onSurfaceDestroyed();
        }
        if (surface != null)
            surface.release();
        // Returning true lets the TextureView treat the texture as finished after this call.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
        if (listener != null) {
            listener.onSurfaceSizeChanged(width, height);
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
