/*
 * Callback that receives a console command line forwarded from ConsoleRegistry.
 */
package com.talnemex.tools.dev.console;

public interface ConsoleListener {
    void onCommand(String command);
}
