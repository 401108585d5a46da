// Stand-in (stubs/mediaplayer) for the native media engine com.mediaplayer, which can't be had: the
// engine's audio post-processing interface. The platform player has none, so
// MediaPlayerNativeCommon.getAudio() gives null.
package com.mediaplayer;

public interface IMediaPlayerNativeAudio {

    void setListener(OnAudioListener listener);

    boolean getAudioPostprocess();

    interface OnAudioListener {
        void onAudioInfo(Info info);

        void onAudioProcessingChanged();
    }

    class Info {
        public boolean mEnableProcessing;
        public boolean mHasOutput;
        public String mName;
    }
}
