package com.talnemex.utils.log;

/**
 * Common sink for tagged messages at the five android.util.Log priorities. LogcatLogger forwards
 * each call to android.util.Log. CircularLogBuffer keeps recent entries in memory for a later
 * dump. Implementations are usually reached through LoggerProvider, which can return null while
 * logging is off.
 */
public interface Logger {

    /**
     * Log a message at {@link android.util.Log#WARN WARN} priority.
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    void warn(String tag, String message);

    /**
     * Log a message at {@link android.util.Log#ERROR ERROR} priority.
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    void error(String tag, String message);

    /**
     * Log a message at {@link android.util.Log#VERBOSE VERBOSE} priority.
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    void verbose(String tag, String message);

    /**
     * Log a message at {@link android.util.Log#DEBUG DEBUG} priority.
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    void debug(String tag, String message);

    /**
     * Log a message at {@link android.util.Log#INFO INFO} priority.
     *
     * @param tag     Used to identify the source of a log message.  It usually identifies
     *                the class or activity where the log call occurs.
     * @param message The message you would like logged.
     */
    void info(String tag, String message);
}
