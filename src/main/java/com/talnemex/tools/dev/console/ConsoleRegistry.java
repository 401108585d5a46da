/*
 * Holds one process-wide table that maps tags to Command objects and turns console lines into
 * calls on them. A line such as "#tag params" is split at its first space and dispatched by exact
 * tag. If that fails, the shortcut form "params#tag" is tried, and a match there only forwards a
 * rewritten "#tag params" to the fallback listener instead of running the command. Commands must
 * be registered before lines naming them arrive.
 */
package com.talnemex.tools.dev.console;

import com.talnemex.tools.dev.console.commands.Command;

import java.util.HashMap;

public class ConsoleRegistry {
    private static ConsoleRegistry instance;

    /**
     * Keyed by tag without the leading '#'; registering an existing tag replaces the old command.
     */
    private final HashMap<String, Command> commands = new HashMap<>();
    private ConsoleListener fallback = new DeprecatedCommandListener();

    private ConsoleRegistry() {
    }

    /**
     * Creates the single instance lazily on the first call.
     */
    public static ConsoleRegistry getInstance() {
        if (instance == null) {
            instance = new ConsoleRegistry();
        }
        return instance;
    }

    /**
     * Example: "abc#dev#" loses its trailing '#' and splits at the last '#' into tag "dev" and
     * params "abc"; if "dev" is registered, the fallback receives "#dev abc". A '#' at index 0
     * does not count as a split point.
     */
    public boolean handleShortcut(String shortcut) {
        if (fallback == null) {
            return false;
        } else {
            if (shortcut.endsWith("#"))
                shortcut = shortcut.substring(0, shortcut.length() - 1);
            int lastHash = shortcut.lastIndexOf("#");
            if (lastHash > 0) {
                String command = shortcut.substring(lastHash + 1, shortcut.length());
                String params = shortcut.substring(0, lastHash);
                if (commands.containsKey(command)) {
                    fallback.onCommand("#" + command + " " + params);
                    return true;
                }
            }
            return false;
        }
    }

    public boolean execute(String command) {
        return executeLine(command, true);
    }

    boolean executeLine(String command, boolean allowFuzzy) {
        boolean result = false;
        if (command != null) {
            if (command.startsWith("#") && command.length() > 1) {
                command = command.substring(1);
                int spaceAt = command.indexOf(" ");
                String tag;
                String params;
                if (spaceAt > 0) {
                    tag = command.substring(0, spaceAt);
                    params = command.substring(spaceAt + 1, command.length());
                } else {
                    tag = command;
                    params = null;
                }
                // first try to execute by the full tag string
                result = dispatch(tag, params);
                // if tag is not found, and fuzzy mode is ON, then try to extract tag after the last '#'
                if (!result && allowFuzzy)
                    result = handleShortcut(command);
            }
        }
        return result;
    }

    public ConsoleRegistry register(String tag, Command command) {
        commands.put(tag, command);
        return this;
    }

    public boolean dispatch(String tag, String params) {
        Command command = commands.get(tag);
        if (command != null) {
            command.execute(params);
            return true;
        }
        return false;
    }
}
