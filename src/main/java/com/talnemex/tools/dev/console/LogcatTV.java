package com.talnemex.tools.dev.console;

/**
 * Marks the logcat dump that the "sf" console command sends to the bug reporter.
 */
public class LogcatTV extends Exception {
}
