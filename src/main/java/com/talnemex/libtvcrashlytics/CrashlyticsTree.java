/*
 * Forwards leveled log messages to Crashlytics as breadcrumb lines. Each warn, error, verbose,
 * debug and info call becomes one crashlytics.log entry made of a level marker, the caller's tag,
 * a colon and the message. The same instance also acts as its own logger provider.
 */
package com.talnemex.libtvcrashlytics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talnemex.utils.log.Logger;
import com.talnemex.utils.log.LoggerProvider;

/**
 * {@link Logger} for Crashlytics
 */
public class CrashlyticsTree implements Logger, LoggerProvider {

    private final FirebaseCrashlytics crashlytics;

    public CrashlyticsTree(FirebaseCrashlytics crashlytics) {
        this.crashlytics = crashlytics;
    }

    /**
     * The level marker arrives as prefix and the caller's prefix arrives as tag, so warn("Net",
     * "timeout") is logged as "W/ Net: timeout".
     */
    private void log(String prefix, String tag, String message) {
        crashlytics.log(prefix + tag + ": " + message);
    }

    @Override
    public void warn(String prefix, String message) {
        log("W/ ", prefix, message);
    }

    @Override
    public void error(String prefix, String message) {
        log("E/ ", prefix, message);
    }

    @Override
    public void verbose(String prefix, String message) {
        log("V/ ", prefix, message);
    }

    @Override
    public void debug(String prefix, String message) {
        log("D/ ", prefix, message);
    }

    @Override
    public void info(String prefix, String message) {
        log("I/ ", prefix, message);
    }

    @Override
    public Logger getLogger() {
        // Returns itself, so the sink that LibraryInit registers with TvLogger and the logger it
        // hands out are the same object.
        return this;
    }
}
