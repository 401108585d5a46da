/*
 * Logs media player events at debug level while tracking the lifecycle state through the inherited
 * PlayerStateTracker. A private StateLogger logs each state transition with the milliseconds since
 * the previous one. The player reference is captured in onPlayerAttached and read by onPrepared
 * and onSeekComplete, so attachment must come before those callbacks. Error and info codes are
 * printed as a padded name, a right-aligned decimal and a zero-padded hex form. Several overrides
 * call super to advance the state, while the buffering, seek, video size and info overrides only
 * log.
 */
package app.player.events2;

import android.text.TextUtils;

import com.talnemex.libmediaplayercommon.base.player.IMediaPlayer;
import com.talnemex.utils.TvLogger;

public class MediaPlayerLogger extends PlayerStateTracker {

    private static final String paddingZero = String.valueOf(0);
    /**
     * Null until onPlayerAttached has run.
     */
    private IMediaPlayer player;

    /**
     * Each logger gets its own StateLogger, so timing and last state are per instance.
     */
    public MediaPlayerLogger() {
        super(new StateLogger());
    }

    /**
     * Pads the decimal form with spaces to width 5 and the hex form with zeros to width 4, and
     * never cuts longer values. For example, 701 gives "  701 - 0x02BD". For -110 it gives " -110
     * - 0xFFFFFF92", because toHexString prints the two's-complement bits of a negative number.
     */
    private static String formatCodeHex(int code) {
        StringBuilder sb = new StringBuilder();
        String codeStr = String.valueOf(code);
        for (int i = 0, M = 5 - codeStr.length(); i < M; ++i) {
            sb.append(" ");
        }
        sb.append(codeStr);
        sb.append(" - 0x");
        codeStr = Integer.toHexString(code);
        for (int i = 0, M = 4 - codeStr.length(); i < M; ++i) {
            sb.append(paddingZero);
        }
        sb.append(codeStr.toUpperCase());
        return sb.toString();
    }

    private static final void logPlayerType(final IMediaPlayer p) {
        TvLogger.logDebugFormattedByTag("MediaPlayerLogger", "Player type: ", p.getPlayerType());
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Dereferences player, so onPlayerAttached must have been called before onPrepared.
        logPlayerType(player);
    }

    @Override
    public void onError(int what, int extra) {
        // Logged before calling super, so this line appears ahead of the StateLogger's transition
        // to Error.
        TvLogger.logDebugFormattedByTag("MediaPlayerLogger", "on error. what(",
                errorName(what), ";",
                formatCodeHex(what), "). extra(",
                formatCodeHex(extra), ")");
        super.onError(what, extra);
    }

    @Override
    public void onBufferingUpdate(int percent) {
        // Right-aligns the percent to three characters: 5 becomes "  5", 42 becomes " 42" and 100
        // stays "100".
        String percentStr;
        if (percent < 10) {
            percentStr = "  " + String.valueOf(percent);
        } else if (percent < 100) {
            percentStr = " " + String.valueOf(percent);
        } else {
            percentStr = String.valueOf(percent);
        }

        TvLogger.logDebugFormattedByTag("MediaPlayerLogger", "on buffering complete( -", percentStr, "%");
    }

    @Override
    public void onSeekComplete() {
        TvLogger.logDebugFormattedByTag("MediaPlayerLogger", "on seek complete. pos - ",
                player.getCurrentPosition());
    }

    @Override
    public void onPlayerAttached(IMediaPlayer player) {
        // The state tracker's handling runs first, then the reference is kept for later log lines.
        super.onPlayerAttached(player);
        this.player = player;
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        TvLogger.logDebugFormattedByTag("MediaPlayerLogger", "on video size changed. ", width, " X ", height);
    }

    @Override
    public void onInfo(int what, int extra) {
        TvLogger.logDebugFormattedByTag("MediaPlayerLogger", "on info.  what(",
                infoName(what), ";",
                formatCodeHex(what), "). extra(",
                formatCodeHex(extra), ")");
    }

    @Override
    public void onDataSourceSet(String url, int seekTo) {
        TvLogger.logDebugFormattedByTag("MediaPlayerLogger", "on set data source(seek to ", seekTo, ") path - ", url);
        // An empty or null url is still logged but does not move the state to Initialized.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        super.onDataSourceSet(url, seekTo);
    }

    /**
     * Known names are padded to 15 characters so log columns line up; unknown codes give 15
     * blanks.
     */
    private static String errorName(int what) {
        switch (what) {
            case 1:
                return "UNKNOWN        ";
            case 100:
                return "SERVER_DIED    ";
            case 201:
                return "CODEC_FAILED   ";
            case -110:
                return "TIMED_OUT      ";
            case -2002:
                return "DEV_NOT_SECURED";
            case -2001:
                return "DEV_PROVISION  ";
            case -1301:
                return "DEV_DEC_LAGG   ";
            case -1010:
                return "UNSUPPORTED    ";
            case -1007:
                return "MALFORMED      ";
            case -1004:
                return "ERROR_IO       ";
            default:
                return "               ";
        }
    }

    /**
     * Padded to 19 characters, except DEVICE_DECODER_LAGGING, which is longer. Unknown codes give
     * 19 blanks.
     */
    private static String infoName(int what) {
        switch (what) {
            case 1:
                return "UNKNOWN            ";
            case 700:
                return "V_TRACK_LAGGING    ";
            case 3:
                return "V_RENDERING_START  ";
            case 701:
                return "BUFFERING_START    ";
            case 702:
                return "BUFFERING_END      ";
            case 703:
                return "NETWORK_BANDWIDTH  ";
            case 800:
                return "BAD_INTERLEAVING   ";
            case 801:
                return "NOT_SEEKABLE       ";
            case 802:
                return "METADATA_UPDATE    ";
            case -1301:
                return "DEVICE_DECODER_LAGGING";
            default:
                return "                   ";
        }
    }

    private static final class StateLogger implements StateListener {

        /**
         * Starts at construction time, so the first logged difference measures from logger
         * creation.
         */
        private long lastChangedAt = System.currentTimeMillis();
        /**
         * Stays -1 until the first transition, so toString falls to the default branch until then.
         */
        private int state = -1;

        @Override
        public void onStateChanged(int oldState, int newState) {
            state = newState;
            long newLastChangedAt = System.currentTimeMillis();
            long diffMillis = newLastChangedAt - lastChangedAt;
            lastChangedAt = newLastChangedAt;
            TvLogger.logDebugFormattedByTag("MediaPlayerLoggerState", "on state changed: from ",
                    stateToString(oldState), " to ", stateToString(newState), ". (ms)", diffMillis);
        }

        @Override
        public String toString() {
            return "State - " + stateToString(state);
        }

        /**
         * The codes match those PlayerStateTracker passes to setState. "Playback completed" is
         * longer than the 11-character width used by the others.
         */
        private static final String stateToString(final int state) {
            switch (state) {
                case 9:
                    return "Error      ";
                case 4:
                    return "Started    ";
                case 5:
                    return "Stopped    ";
                case 6:
                    return "Paused     ";
                case 3:
                    return "Prepared   ";
                case 0:
                    return "Idle       ";
                case 7:
                    return "Playback completed";
                case 2:
                    return "Preparing  ";
                case 1:
                    return "Initialized";
                case 8:
                    return "End        ";
                default:
                    return "Uknown     ";
            }
        }

    }

}
