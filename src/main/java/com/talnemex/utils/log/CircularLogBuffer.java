/*
 * Keeps the latest 1024 log entries in memory and formats them as text on demand. Each level
 * method stores a timestamped entry in a fixed array, overwriting the oldest slot once full; dump
 * writes a header, then every stored entry oldest first, one line each.
 */
package com.talnemex.utils.log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CircularLogBuffer implements Logger {

    /**
     * 1024, a power of two, so masking with size minus one maps any counter to a slot.
     */
    private static final int BUFFER_SIZE = (int)Math.pow(2, 10);

    private final LogEntry[] buffer;
    private int indexMask;
    /**
     * Counts every append ever made; never reset, and only its low ten bits pick the slot.
     */
    private int writeIndex;
    private boolean disabled;

    private Date date = new Date();
    private final String processPrefix;

    public CircularLogBuffer() {
        buffer = new LogEntry[BUFFER_SIZE];
        indexMask = buffer.length - 1;
        // False for the 1024-slot array; afterwards only dump toggles it.
        disabled = buffer.length <= 0;
        processPrefix =  "(" + android.os.Process.myPid() +"): ";
    }

    private static final class LogEntry {
        private final long timeMillis;
        private final int level;
        private final String tag;
        private final String message;

        public LogEntry(long timeMillis, int level, String tag, String message) {
            this.timeMillis = timeMillis;
            this.level = level;
            this.tag = tag;
            this.message = message;
        }
    }

    private void append(int level, String tag, String message) {
        if (disabled) {
            return;
        }
        final LogEntry entry = new LogEntry(System.currentTimeMillis(),
                level, tag, message);
        // Example: the 1031st append has writeIndex 1030, which masked with 1023 lands in slot 6,
        // replacing the entry from the 7th append.
        buffer[writeIndex++ & indexMask] = entry;
    }

    /**
     * SimpleDateFormat holds mutable state, so each thread gets its own instance, formatting
     * month-day hour:minute:second.millis in the default time zone.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected SimpleDateFormat initialValue() {
            SimpleDateFormat sFormat = new SimpleDateFormat("MM-dd' 'HH:mm:ss.SSS", Locale.US);
            sFormat.setTimeZone(TimeZone.getDefault());
            return sFormat;
        }
    };

    private StringBuilder appendHeader(StringBuilder builder) {
        builder.append("\n\n===================================\n\n");
        builder.append("\n=============")
                .append("Log Writer")
                .append("============\n\n");
        builder.append("\n===================================\n\n");
        return builder;
    }

    /**
     * Appends one line like "<time> D/MyTag(1234): text"; null tags or messages print as NULL, and
     * empty slots are skipped.
     */
    private StringBuilder appendEntry(LogEntry entry, StringBuilder builder) {
        if (entry == null) {
            return builder;
        }
        date.setTime(entry.timeMillis);
        builder.append(dateFormat.get().format(date));
        builder.append(" ");
        builder.append(levelPrefix(entry.level));
        builder.append(entry.tag == null ? "NULL" : entry.tag);
        builder.append(processPrefix);
        builder.append(entry.message == null ? "NULL" : entry.message);
        builder.append("\n");
        return builder;
    }

    @Override
    public void warn(String tag, String message) {
        append(android.util.Log.WARN, tag, message);
    }

    @Override
    public void error(String tag, String message) {
        append(android.util.Log.ERROR, tag, message);
    }

    @Override
    public void verbose(String tag, String message) {
        append(android.util.Log.VERBOSE, tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        append(android.util.Log.DEBUG, tag, message);
    }

    @Override
    public void info(String tag, String message) {
        append(android.util.Log.INFO, tag, message);
    }

    public StringBuilder dump(StringBuilder builder) {
        appendHeader(builder);
        // Appends are dropped while dumping, so entries do not change under the loop.
        disabled = true;
        // Starts at writeIndex, the slot next to be overwritten and thus the oldest, and walks
        // 1024 slots to the newest; before the buffer fills, the leading slots are null and print
        // nothing.
        for(int i = writeIndex, end = writeIndex + buffer.length; i < end; i++) {
            appendEntry(buffer[i & indexMask], builder);
        }
        disabled = false;
        return builder;
    }

    private static String levelPrefix(int level) {
        switch (level) {
            case android.util.Log.VERBOSE:
                return "V/";

            case android.util.Log.DEBUG:
                return "D/";

            case android.util.Log.INFO:
                return "I/";

            case android.util.Log.WARN:
                return "W/";

            case android.util.Log.ERROR:
                return "E/";

            // Any level outside the five Log constants prints as WTF/.
            default:
                return "WTF/";
        }
    }
}
