package com.talnemex.libbugsnag;

import com.talnemex.utils.ErrorReporter;
import com.talnemex.utils.TvLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The app's error reports: each one is logged and handed to the registered error reporters
 * (see {@link ErrorReporter}). Filtered reports are sent once per kind and message in a run,
 * unless testing is enabled.
 */
public final class BugsnagManager {

    private static final String TAG = "Bugsnag";

    private static final List<BugsnagBase.Plugin> plugins = new ArrayList<>();
    private static final Set<String> sentReports = new HashSet<>();
    private static boolean testing;

    private BugsnagManager() {
    }

    public static synchronized void addPlugin(BugsnagBase.Plugin plugin) {
        plugins.add(plugin);
    }

    /**
     * From now on filtered reports are sent every time.
     */
    public static synchronized void enableTesting() {
        testing = true;
    }

    public static void notify(Throwable e, String message, BugsnagBase.Severity severity) {
        TvLogger.logErrorByTag(TAG, severity + " " + e + ": " + message);
        Exception exception = e instanceof Exception ? (Exception) e : new RuntimeException(e);
        ErrorReporter.INSTANCE.report(severity.name(), exception, message != null ? message : "");
    }

    public static void notifyFiltered(Throwable e, String message, BugsnagBase.Severity severity) {
        synchronized (BugsnagManager.class) {
            if (!sentReports.add(e.getClass().getName() + ": " + message) && !testing) {
                return;
            }
        }
        notify(e, message, severity);
    }

    public static void notifyWarning(Throwable e, String message) {
        notify(e, message, BugsnagBase.Severity.WARNING);
    }
}
