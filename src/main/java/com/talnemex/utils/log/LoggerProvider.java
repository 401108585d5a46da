/*
 * BaseLogger and LoggerSingleton return null from getLogger while logging is disabled.
 */
package com.talnemex.utils.log;

public interface LoggerProvider {
    Logger getLogger();
}
