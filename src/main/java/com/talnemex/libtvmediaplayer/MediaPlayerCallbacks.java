/*
 * Answers the callbacks that the native media player makes into Java. Native log lines are routed
 * into TvLogger by priority. Each QoS statistic is copied into one shared PlayerQOS, which is then
 * pushed to that object's listeners. Configuration questions are answered from PlayerConfig,
 * DisplayUtils, StorageMountManager and the owning player.
 */
package com.talnemex.libtvmediaplayer;

import android.graphics.Point;
import android.util.Log;

import com.mediaplayer.IMediaPlayerNativeExternal;
import com.mediaplayer.MediaPlayerNativeStatistic;
import com.talnemex.libapplication.BaseApplication;
import com.talnemex.libcommonutils.storage.StorageMountManager;
import com.talnemex.libdeviceutils.DisplayUtils;
import com.talnemex.libmediaplayercommon.base.player.PlayerQOS;
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig;
import com.talnemex.utils.TvLogger;

/**
 * Simple callback class for mediaplayer native
 */
public class MediaPlayerCallbacks implements IMediaPlayerNativeExternal {

    /**
     * Package-private and created once per callbacks object. Every statistic overwrites its
     * fields, so listeners receive the same mutable object on each update.
     */
    PlayerQOS playerQos = new PlayerQOS();
    private TalneMexMediaPlayerNative player;

    public MediaPlayerCallbacks(TalneMexMediaPlayerNative player) {
        this.player = player;
    }

    @Override
    public void OnLog(int type, String module, String msg) {
        // ERROR is logged as an error, WARN as a trace and INFO as a warning. DEBUG, VERBOSE and
        // any other type are dropped.
        if (type == Log.ERROR) {
            TvLogger.logErrorByTag(module, msg);
        } else if (type == Log.WARN) {
            TvLogger.logTraceByTag(module, msg);
        } else if (type == Log.INFO) {
            TvLogger.logWarningByTag(module, msg);
        }
    }

    @Override
    public void OnStatistic(MediaPlayerNativeStatistic.QOSStatistic statistic) {
        if (statistic != null) {
            PlayerQOS playerQoS = playerQos;
            // With no listener list, no fields are copied and nobody is notified.
            if (playerQoS == null || playerQoS.getListeners() == null) {
                return;
            }
            // Several target fields take values whose source names differ, for example buffer
            // bytes into bufferEvents, chunks into dataBytes, downloaded bytes into responseCount
            // and buffering seconds into qosVersion. PlayerDebugLog reads qosVersion as buffering
            // seconds and responseCount as bytes.
            playerQos.bufferEvents = statistic.mBufferLengthBytes;
            playerQos.dataBytes = statistic.mBufferLengthChunks;
            playerQos.bufferMillis = statistic.mBufferLengthMsec;
            playerQos.bufferPercents = statistic.mBufferLengthPercents;
            playerQos.netBandwidth = statistic.mNetworkBandwidth;
            playerQos.streamBandwidth = statistic.mStreamBandwidth;
            playerQos.videoHeight = statistic.mResolutionHeight;
            playerQos.videoWidth = statistic.mResolutionWidth;

            playerQos.netTotalTime = statistic.mNetTotalTimeMs;
            playerQos.netStartTransferTime = statistic.mNetStartTransferTimeMs;
            playerQos.netNameLookupTime = statistic.mNetNameLookupTimeMs;
            playerQos.netConnectTime = statistic.mNetConnectTimeMs;
            playerQos.responseCount = statistic.mNetDownloadBytes;
            playerQos.netCode = statistic.mNetStatusCode;

            playerQos.netState = statistic.mNetworkState;
            playerQos.statusCode = statistic.mRequestType;
            playerQos.drmType = statistic.mDRMType;
            playerQos.fps = statistic.mFPS;
            playerQos.sourceIp = statistic.mNetLocalIP;
            playerQos.targetIp = statistic.mNetPrimaryIP;

            playerQos.qosVersion = statistic.mBufferingTimeSec;

            // Listeners run one after another on the thread that delivered the statistic.
            for(PlayerQOS.OnQosUpdateListener listener: playerQos.getListeners()) {
                 listener.onQosUpdate(playerQos);
            }
        }
    }

    @Override
    public Point displaySize() {
        return DisplayUtils.getMaxDisplaySize(BaseApplication.requireInstance());
    }

    @Override
    public int getPlayerType() {
        return PlayerConfig.resolvePlayerType(1);
    }

    @Override
    public String[] getProxy() {
        return PlayerConfig.getProxy();
    }

    @Override
    public boolean isAdaptiveIgnore() {
        return PlayerConfig.isAdaptiveIgnore();
    }

    @Override
    public boolean isLogEnable() {
        return TvLogger.isLogEnabled();
    }

    @Override
    public boolean isPreview() {
        // Returns false when the constructor received a null player.
        return player != null && player.isCompleted2();
    }

    @Override
    public Object[] storages() {
        // The storage collection is converted to a plain Object array for the native side.
        return StorageMountManager.getInstance().getStorages().toArray();
    }

}
