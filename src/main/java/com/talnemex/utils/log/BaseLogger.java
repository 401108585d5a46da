/*
 * Loggers that provide themselves: getLogger returns this while TvLogger reports logging enabled,
 * otherwise null.
 */
package com.talnemex.utils.log;

import com.talnemex.utils.TvLogger;

public abstract class BaseLogger implements LoggerProvider, Logger {
    @Override
    public Logger getLogger() {
        return isEnabled() ? this : null;
    }

    protected boolean isEnabled() {
        return TvLogger.isLogEnabled();
    }
}
