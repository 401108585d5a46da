// Stand-in (stubs/mediaplayer) for the native media engine com.mediaplayer, which can't be had: the
// throwables the app reports about the engine. Their class name holds "mediaplayer", which
// libtvmediaplayer.LibraryInit requires before it reports anything.
package com.mediaplayer;

public class MediaPlayerNativeException extends Exception {

    private MediaPlayerNativeException(String message) {
        super(message);
    }

    public static MediaPlayerNativeException success() {
        return new MediaPlayerNativeException("video decoder opened");
    }

    public static MediaPlayerNativeException successAudio() {
        return new MediaPlayerNativeException("audio decoder opened");
    }

    public static MediaPlayerNativeException successSecureDecoder() {
        return new MediaPlayerNativeException("secure decoder opened");
    }

    public static MediaPlayerNativeException failure(int extra, boolean decoderSucceededBefore) {
        return new MediaPlayerNativeException("decoder failed (" + extra + "), succeeded before: " + decoderSucceededBefore);
    }

    public static MediaPlayerNativeException drm(int extra, boolean dash) {
        return new MediaPlayerNativeException("drm error (" + extra + ")" + (dash ? " on dash" : ""));
    }

    public static MediaPlayerNativeException playerDied(boolean vlc, boolean serverDied) {
        return new MediaPlayerNativeException((serverDied ? "media server died" : "player died") + (vlc ? " (vlc)" : ""));
    }

    public static MediaPlayerNativeException httpError(int statusCode) {
        return new MediaPlayerNativeException("http error " + statusCode);
    }

    public static MediaPlayerNativeException switchToAndroidPlayer() {
        return new MediaPlayerNativeException("switched to the android player");
    }

    public static MediaPlayerNativeException speedtest() {
        return new MediaPlayerNativeException("speed test");
    }

    public static MediaPlayerNativeException report() {
        return new MediaPlayerNativeException("player report");
    }

    public static MediaPlayerNativeException qos() {
        return new MediaPlayerNativeException("qos report");
    }
}
