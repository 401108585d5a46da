package com.talnemex.libbugsnag;

/**
 * Types shared by the reports of {@link BugsnagManager}.
 */
public final class BugsnagBase {

    private BugsnagBase() {
    }

    public enum Severity {
        ERROR,
        WARNING,
        INFO
    }

    /**
     * A named section that reports carry; subclasses may add the section's values.
     */
    public abstract static class Plugin {
        private final String key;

        public Plugin(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }
}
