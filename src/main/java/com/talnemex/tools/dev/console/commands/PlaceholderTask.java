/*
 * Singleton Runnable posted by HostPrefixCommand; running it restarts the app through
 * triggerCrash, which throws instead of returning.
 */
package com.talnemex.tools.dev.console.commands;

public final class PlaceholderTask implements Runnable {
    public static final PlaceholderTask instance = new PlaceholderTask();

    private PlaceholderTask() {
    }

    @Override
    public final void run() {
        HostPrefixCommand.triggerCrash();
        throw null;
    }
}
