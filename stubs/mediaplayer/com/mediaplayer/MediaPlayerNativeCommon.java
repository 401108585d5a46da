// Stand-in (stubs/mediaplayer) for the native media engine com.mediaplayer, which can't be had: the
// engine-wide part of a player. This stand-in plays through the Android platform player, so it
// reports the Android engine, no audio post-processing and no engine message.
package com.mediaplayer;

public class MediaPlayerNativeCommon {

    private IMediaPlayerNativeExternal external;

    public static boolean isVLC() {
        return false;
    }

    public static boolean isOMX() {
        return false;
    }

    public static boolean isAND() {
        return true;
    }

    public void setInterface(IMediaPlayerNativeExternal external) {
        this.external = external;
    }

    public IMediaPlayerNativeExternal getInterface() {
        return external;
    }

    public IMediaPlayerNativeAudio getAudio() {
        return null;
    }

    public String getNotifyMsg() {
        return "";
    }
}
