/*
 * Sends each Logger level straight to the matching android.util.Log call (w, e, v, d, i); as a
 * BaseLogger it is only handed out by getLogger while TvLogger logging is enabled.
 */
package com.talnemex.utils.log;

public class LogcatLogger extends BaseLogger {

    @Override
        public void warn(String tag, String message) {
        android.util.Log.w(tag, message);
    }

    @Override
        public void error(String tag, String message) {
        android.util.Log.e(tag, message);
    }

    @Override
        public void verbose(String tag, String message) {
        android.util.Log.v(tag, message);
    }

    @Override
        public void debug(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    @Override
        public void info(String tag, String message) {
        android.util.Log.i(tag, message);
    }
}
