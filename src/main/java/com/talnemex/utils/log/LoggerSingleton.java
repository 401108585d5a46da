/*
 * Lazily created provider holding at most one CircularLogBuffer.
 */
package com.talnemex.utils.log;

import com.talnemex.utils.TvLogger;

public class LoggerSingleton implements LoggerProvider{

    private static LoggerSingleton instance;
    private LoggerSingleton() {
    }

    public static LoggerSingleton getInstance() {
        if (instance == null) {
            instance = new LoggerSingleton();
        }
        return instance;
    }

    private CircularLogBuffer logger;

    public CircularLogBuffer getOrCreateLogger() {
        if (logger == null) {
            logger = new CircularLogBuffer();
        }
        return logger;
    }

    /**
     * Creates the buffer when TvLogger logging is on and discards it when off, so after logging is
     * switched off and on again the buffer starts empty.
     */
    @Override
    public Logger getLogger() {
        if (TvLogger.isLogEnabled()) {
            getOrCreateLogger();
        } else {
            logger = null;
        }
        return logger;
    }
}
