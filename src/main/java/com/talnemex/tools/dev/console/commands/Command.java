/*
 * Action that ConsoleRegistry runs for a tag, given the text after it.
 */
package com.talnemex.tools.dev.console.commands;

public interface Command {
    void execute(String value);
}
