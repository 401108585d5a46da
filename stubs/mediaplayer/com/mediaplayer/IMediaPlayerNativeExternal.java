// Stand-in (stubs/mediaplayer) for the native media engine com.mediaplayer, which can't be had: the
// engine's callback interface to the app, written from its one implementation, MediaPlayerCallbacks.
package com.mediaplayer;

import android.graphics.Point;

public interface IMediaPlayerNativeExternal {

    void OnLog(int type, String module, String msg);

    void OnStatistic(MediaPlayerNativeStatistic.QOSStatistic statistic);

    Point displaySize();

    int getPlayerType();

    String[] getProxy();

    boolean isAdaptiveIgnore();

    boolean isLogEnable();

    boolean isPreview();

    Object[] storages();
}
