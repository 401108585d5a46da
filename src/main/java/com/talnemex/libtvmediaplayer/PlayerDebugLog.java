/*
 * Builds a text report of one playback session and sends it to Bugsnag through LibraryInit when
 * the session finishes or fails. reset must run first: it creates the buffer only if a player type
 * is set and player info, QoS or debug mode is on, and every log method does nothing while the
 * buffer is null. Events append timestamped lines directly. QoS samples 1 through 20 are written
 * inline, and later ones go into a rolling queue that flush appends. finish or logError calls
 * writeSummary, which may start a speed test, reports the text, switches debug mode off and drops
 * the buffer.
 */
package com.talnemex.libtvmediaplayer;

import com.mediaplayer.MediaPlayerNativeException;
import com.talnemex.libbugsnag.BugsnagBase;
import com.talnemex.libmediaplayercommon.base.player.PlayerQOS;
import com.talnemex.libmediaplayercommon.base.player.PlayerTrackInfo;
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig;
import com.talnemex.libtvmediaplayer.speedtest.SpeedTest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

/**
 * Tool to collect important player events in a report for bugsnag.
 */
public class PlayerDebugLog {


    /**
     * Static, so every PlayerDebugLog in the process shares one throttle for QoS reports. It holds
     * the earliest time at which the next QoS report may be sent.
     */
    private static long lastQosLogTime = 0;

    /**
     * One QoS sample with its sequence number, the running megabyte total and the time it was
     * captured. update copies the values into the entry's own PlayerQOS through copyFrom.
     */
    private class QosEntry {
        private String timestamp;
        private long index = 0;
        private PlayerQOS qos = new PlayerQOS();
        private float totalMb = 0;

        public void appendTo(StringBuilder buffer) {
            if (qos != null) {
                buffer.append(timestamp);
                // Produces text such as "qos[3] 1.50 (mb) " after the timestamp, followed by the
                // QoS fields.
                buffer.append(String.format("qos[%d]", index));
                buffer.append(String.format(" %.2f (mb) ", totalMb));
                qos.appendTo(buffer);
            }
        }

        public void update(PlayerQOS value, long index, float totalMb) {
            qos.copyFrom(value);
            this.index = index;
            this.totalMb = totalMb;
            timestamp = timeFormat.format(new Date());
        }
    }

    /**
     * The hh pattern gives a 12-hour clock with no AM/PM marker.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("[hh:mm:ss.SSS] ");

    private StringBuilder buffer = null;
    private long startTime = 0;
    private long qosCount = 0;
    private float totalMb = 0;

    /**
     * Starts with the single entry added by the constructor, which is reused for samples 1 to 20.
     * From sample 21 a new entry is added each time until the list holds 20 entries. At sample 40
     * the oldest entry, still holding sample 20, is polled, overwritten and added back at the end.
     */
    private LinkedList<QosEntry> entries = new LinkedList<QosEntry>();
    /**
     * Set once flush has written the queue. After that, logQos and flush do nothing. reset leaves
     * this flag, qosCount, totalMb and the entries unchanged.
     */
    private boolean flushed = false;
    private int bufferingTimeSec = 0;

    /**
     * Create debug log
     */
    public PlayerDebugLog() {
        entries.add(new QosEntry());
    }

    private void appendTimestamp() {
        if (buffer != null) {
            buffer.append(timeFormat.format(new Date()));
        }
    }

    private boolean shouldLog() {
        return PlayerConfig.isPlayerInfoEnabled() || PlayerConfig.isQosEnabled() || PlayerConfig.isDebugMode();
    }

    private void flush() {
        // Writes a dotted separator and then each held entry, only once. The first entry is
        // printed again here with its latest values, even though it already served the inline
        // samples.
        if (buffer != null && !flushed && !entries.isEmpty()) {
            buffer.append("...................\n");
            for (QosEntry entry : entries) {
                entry.appendTo(buffer);
            }
            flushed = true;
        }
    }

    /**
     * buffersSec is -1 when called from logError and the last reported buffering seconds when
     * called from finish.
     */
    private void writeSummary(int buffersSec) {
        if (buffer == null) {
            return;
        }

        buffer.append("\nHas player info: " + String.valueOf(PlayerConfig.isPlayerInfoEnabled()));
        buffer.append("\nBuffering time: " + String.valueOf(buffersSec) + "(sec per hour)\n");

        String msg = buffer.toString();
        // && binds tighter than ||, so a speed test starts in debug mode, or when the QoS value is
        // positive and isAtLeastQos(buffersSec) holds.
        if (PlayerConfig.getQosValue() > 0 && PlayerConfig.isAtLeastQos(buffersSec) || PlayerConfig.isDebugMode()) {
            SpeedTest.restartTest(msg, PlayerConfig.isDebugMode());
        }

        // In debug or player-info mode every summary is sent. Otherwise a qualifying QoS summary
        // is sent only when the shared deadline has passed.
        if (PlayerConfig.isDebugMode() || PlayerConfig.isPlayerInfoEnabled()) {
            // always report this
            LibraryInit.reportThrowableFiltered(MediaPlayerNativeException.report(), msg, BugsnagBase.Severity.INFO, true);
        } else if (PlayerConfig.isAtLeastQos(buffersSec)) {
            // The initial deadline of 0 lets the first qualifying report through. Each send then
            // moves the deadline 300000 ms ahead.
            if (System.currentTimeMillis() > lastQosLogTime) {
                // qos report is sent at most once in 5 minutes
                LibraryInit.reportThrowableFiltered(MediaPlayerNativeException.qos(), msg, BugsnagBase.Severity.INFO, true);
                lastQosLogTime = System.currentTimeMillis() + 300000L;
            }
        }

        // Debug mode is switched off for everyone after a single report. The null buffer makes
        // every later log call a no-op until reset runs again.
        PlayerConfig.setDebugMode(false);
        buffer = null;
    }

    private void markTime() {
        System.currentTimeMillis();
    }

    /**
     * Resets log to default values
     */
    public void reset() {
        buffer = null;
        bufferingTimeSec = 0;
        // The capacity of 1024 only presizes the builder, which grows as needed.
        if (PlayerConfig.hasPlayerType() && shouldLog()) {
            buffer = new StringBuilder();
            buffer.ensureCapacity(1024);
        }
    }

    /**
     * Logs player error
     * @param what error code
     * @param extra custom data
     * @param errorMsg error message
     * @param newStart mark this event as start of report
     */
    public void logError(int what, int extra, StringBuilder errorMsg, boolean newStart) {
        if (buffer != null) {
            if (newStart) {
                // When newStart is set, everything collected so far is discarded, so the report
                // holds only this error text and its summary.
                buffer.setLength(0);
            }
            buffer.append(errorMsg);
            buffer.append("\nError: (what: " + what + " extra: " + extra + ")\n");
            // The queued samples are not flushed on this path. Because writeSummary nulls the
            // buffer, later events in the session are not recorded.
            writeSummary(-1);
        }
    }

    /**
     * Logs decoder opened event
     * @param type player info code
     * @param time 0 for video decoder, otherwise audio decoder
     */
    public void logDecoderEvent(int type, int time) {
        // Only type -1300 is recorded. The elapsed time counts from the last setDataSource or
        // prepared event, since both reset startTime.
        if (type == -1300) {
            markTime();
            if (buffer != null) {
                appendTimestamp();
                buffer.append("Decoder " + (time == 0 ? "video" : "audio") + " success + " + (System.currentTimeMillis() - startTime) + "(ms)\n");
            }
        }
    }

    /**
     * Logs qos information
     *
     * @param qos qos data
     */
    public void logQos(PlayerQOS qos) {
        if (buffer != null && !flushed) {
            // Keeps the latest buffering seconds so that finish can pass them to writeSummary.
            bufferingTimeSec = qos.qosVersion;
            // Converts bytes to megabytes and adds them to the running total, for example 1572864
            // / 1024 / 1024 = 1.5.
            totalMb += (qos.responseCount / 1024.0f / 1024.0f);
            qosCount += 1;

            if (qosCount <= 20) {
                QosEntry entry = entries.getFirst();
                entry.update(qos, qosCount, totalMb);
                entry.appendTo(buffer);
            } else {
                QosEntry entry;
                if (entries.size() >= 20) {
                    entry = entries.poll();
                } else {
                    entry = new QosEntry();
                }

                entry.update(qos, qosCount, totalMb);
                entries.add(entry);
            }
        }
    }

    /**
     * Logs that mediaplayer is prepared and its tracks
     *
     * @param mediaplayer {@link TalneMexMediaPlayerNative}
     */
    public void logPrepared(TalneMexMediaPlayerNative mediaplayer) {
        if (buffer == null) {
            return;
        }

        if (mediaplayer.getPlayerType() == 1) {
            markTime();
        }

        appendTimestamp();
        // Measures from setDataSource and then moves startTime to now, so later video-size lines
        // measure from the prepared event.
        buffer.append("Prepared + " + (System.currentTimeMillis() - startTime) + "(ms)\n");
        startTime = System.currentTimeMillis();

        // Writes one timestamped line for each track reported by the player.
        for (PlayerTrackInfo trackInfo : mediaplayer.getPlayerTrackInfo()) {
            appendTimestamp();
            buffer.append(trackInfo.toString() + "\n");
        }
    }

    /**
     * Logs video size change
     *
     * @param width videoWidth width of video
     * @param height videoHeight height of video
     */
    public void logVideoSize(int width, int height) {
        if (buffer != null) {
            appendTimestamp();
            buffer.append("VideoSizeChanged + " + (System.currentTimeMillis() - startTime) + "(ms) " + width + "x" + height + " \n");
        }
    }

    /**
     * flush has to come before writeSummary, because writeSummary turns the buffer into the report
     * and then sets it to null.
     */
    public void finish() {
        flush();
        writeSummary(bufferingTimeSec);
    }

    /**
     * Log video data source
     *
     * @param datasrc url
     */
    public void logDataSource(String datasrc) {
        if (buffer != null) {
            appendTimestamp();
            buffer.append("setDataSource: " + datasrc + "\n");
            startTime = System.currentTimeMillis();
        }
    }

    @Override
    public String toString() {
        // Flushes first so the text includes the queued samples. This also marks the log as
        // flushed, so QoS samples arriving afterwards are ignored.
        flush();
        if (buffer != null) {
            return buffer.toString();
        } else {
            // Null when logging was not enabled at reset or after a summary has been written.
            return null;
        }
    }
}
