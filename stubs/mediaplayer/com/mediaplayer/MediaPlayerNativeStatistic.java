// Stand-in (stubs/mediaplayer) for the native media engine com.mediaplayer, which can't be had: the
// quality-of-service figures the engine reports through IMediaPlayerNativeExternal.OnStatistic. The
// platform player reports none.
package com.mediaplayer;

public class MediaPlayerNativeStatistic {

    public static class QOSStatistic {
        public int mBufferLengthBytes;
        public int mBufferLengthChunks;
        public int mBufferLengthMsec;
        public int mBufferLengthPercents;
        public int mNetworkBandwidth;
        public int mStreamBandwidth;
        public int mResolutionHeight;
        public int mResolutionWidth;
        public int mNetTotalTimeMs;
        public int mNetStartTransferTimeMs;
        public int mNetNameLookupTimeMs;
        public int mNetConnectTimeMs;
        public int mNetDownloadBytes;
        public int mNetStatusCode;
        public int mNetworkState;
        public int mRequestType;
        public int mDRMType;
        public int mFPS;
        public int mBufferingTimeSec;
        public String mNetLocalIP;
        public String mNetPrimaryIP;
    }
}
