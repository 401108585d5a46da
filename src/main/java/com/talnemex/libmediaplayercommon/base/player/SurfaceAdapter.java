/*
 * Abstract wrapper around a video view that connects it to an IMediaPlayer and can detach or
 * rebuild its surface.
 */
package com.talnemex.libmediaplayercommon.base.player;

import android.app.Activity;
import android.view.View;

public abstract class SurfaceAdapter {

    public abstract View getView();

    public abstract void detach();

    public abstract void recreateSurface(final Activity activity);

    public abstract void attachTo(final IMediaPlayer player);
}
