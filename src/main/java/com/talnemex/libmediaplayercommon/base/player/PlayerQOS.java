/*
 * Collects quality-of-service figures for playback in public int and String fields. They can be
 * read three ways: directly as fields, through getValue by ID, or as one text line through
 * appendTo and toString. The class also holds an optional list of OnQosUpdateListener objects,
 * created on the first addListener; it only stores that list and never calls the listeners itself.
 * copyFrom overwrites every field from another instance, the listener list included.
 */
package com.talnemex.libmediaplayercommon.base.player;

import java.util.ArrayList;

public class PlayerQOS {
    /**
     * DRM_TYPE maps to the int drmType field, not to an IMediaPlayer.DRMType value.
     */
    public enum ID {
        EMPTY,
        STREAM_BANDWIDTH,
        NET_BANDWIDTH,
        NET_TOTAL_TIME,
        NET_START_TRANSFER_TIME,
        NET_NAME_LOOKUP_TIME,
        NET_CONNECT_TIME,
        BUFFER_MILI_SECONDS,
        BUFFER_PERCENTS,
        DRM_TYPE
    }

    public interface OnQosUpdateListener {
        void onQosUpdate(PlayerQOS qos);
    }

    /**
     * Writes one line that ends in a newline. With statusCode 0, netCode 200, netState 0,
     * bandwidths 5000 and 3000, times 10, 20, 30 and 100, a 1280x720 picture, drmType 0, fps 25,
     * bufferMillis 2000 and both IPs null, it appends "(0), net: 5000, stream: 3000, [l: 10, c:
     * 20, s: 30, t:100 (ms)], r:1280x720, drm: 0, fps: 25, buffer: 2000(ms), ip: null->null".
     */
    public void appendTo(StringBuilder s) {
        s.append("(");
        s.append(statusCode);
        s.append(")");
        // netCode is shown only when it is not 200, and a fresh object has netCode 0, so it prints
        // " netCode: 0".
        if (netCode != 200) {
            s.append(" netCode: ");
            s.append(netCode);
        }
        if (netState != 0) {
            s.append(", netState: ");
            s.append(netState);
        }

        s.append(", net: ");
        s.append(netBandwidth);
        s.append(", stream: ");
        s.append(streamBandwidth);
        s.append(", [l: ");
        s.append(netNameLookupTime);
        s.append(", c: ");
        s.append(netConnectTime);
        s.append(", s: ");
        s.append(netStartTransferTime);
        s.append(", t:");
        s.append(netTotalTime);
        s.append(" (ms)]");
        s.append(", r:");
        s.append(videoWidth);
        s.append("x");
        s.append(videoHeight);
        s.append(", drm: ");
        s.append(drmType);
        s.append(", fps: ");
        s.append(fps);
        s.append(", buffer: ");
        s.append(bufferMillis);
        s.append("(ms)");

        s.append(", ip: ");
        s.append(sourceIp);
        s.append("->");
        s.append(targetIp);

        s.append("\n");
    }

    /**
     * After this call getListeners returns null until addListener creates a new list.
     */
    public void clearListeners() {
        listeners = null;
    }

    /**
     * Starts at 0 and keeps that value for EMPTY, the one ID without a case. A null id throws
     * NullPointerException at the switch.
     */
    public int getValue(final ID id) {
        int result = 0;

        switch (id) {
            case NET_BANDWIDTH: {
                result = netBandwidth;
                break;
            }

            case STREAM_BANDWIDTH: {
                result = streamBandwidth;
                break;
            }

            case NET_TOTAL_TIME: {
                result = netTotalTime;
                break;
            }

            case NET_START_TRANSFER_TIME: {
                result = netStartTransferTime;
                break;
            }

            case NET_NAME_LOOKUP_TIME: {
                result = netNameLookupTime;
                break;
            }

            case NET_CONNECT_TIME: {
                result = netConnectTime;
                break;
            }

            case BUFFER_MILI_SECONDS: {
                result = bufferMillis;
                break;
            }

            case BUFFER_PERCENTS: {
                result = bufferPercents;
                break;
            }

            case DRM_TYPE: {
                result = drmType;
                break;
            }
        }
        return result;
    }

    /**
     * Returns the internal list itself, or null if none exists, so callers must check for null,
     * and any change they make affects this object.
     */
    public final ArrayList<OnQosUpdateListener> getListeners() {
        return listeners;
    }

    public void removeListener(final OnQosUpdateListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * The same listener can be added more than once, and removeListener drops only one occurrence
     * per call.
     */
    public void addListener(final OnQosUpdateListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<OnQosUpdateListener>();
        }
        listeners.add(listener);
    }

    public void copyFrom(PlayerQOS qos) {
        bufferMillis = qos.bufferMillis;
        dataBytes = qos.dataBytes;
        bufferEvents = qos.bufferEvents;
        bufferPercents = qos.bufferPercents;
        netBandwidth = qos.netBandwidth;
        streamBandwidth = qos.streamBandwidth;
        videoWidth = qos.videoWidth;
        videoHeight = qos.videoHeight;
        netTotalTime = qos.netTotalTime;
        netStartTransferTime = qos.netStartTransferTime;
        netNameLookupTime = qos.netNameLookupTime;
        netConnectTime = qos.netConnectTime;
        responseCount = qos.responseCount;
        netCode = qos.netCode;
        netState = qos.netState;
        statusCode = qos.statusCode;
        drmType = qos.drmType;
        fps = qos.fps;
        sourceIp = qos.sourceIp;
        targetIp = qos.targetIp;
        qosVersion = qos.qosVersion;
        // Shares the other object's list instead of copying it. While that list is non-null,
        // addListener or removeListener on either object changes both.
        listeners = qos.listeners;
    }

    @Override
    public String toString() {
        final StringBuilder result = new StringBuilder();
        appendTo(result);
        return result.toString();
    }

    public int bufferMillis;
    public int dataBytes;
    public int bufferEvents;
    public int bufferPercents;
    public int netBandwidth;
    public int streamBandwidth;
    public int videoWidth;
    public int videoHeight;
    public int netTotalTime;
    public int netStartTransferTime;
    public int netNameLookupTime;
    public int netConnectTime;

    public int responseCount;
    public int netCode;
    public int netState;
    public int statusCode;
    public int drmType;

    public int qosVersion;
    public int fps;

    public String sourceIp;
    public String targetIp;

    ArrayList<OnQosUpdateListener> listeners = null;
}
