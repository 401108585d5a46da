/*
 * Assigns case numbers to ConflictResolvingStrategy constants by ordinal: KEEP_LAST 1, KEEP_FIRST
 * 2, and any other constant stays at the default 0.
 */
package com.talnemex.mvp.tasks;

public final class ConflictStrategyMap {
    public static final int[] $SwitchMap$com$talnemex$mvp$tasks$ConflictResolvingStrategy = new int[ConflictResolvingStrategy.values().length];

    static {
        $SwitchMap$com$talnemex$mvp$tasks$ConflictResolvingStrategy[ConflictResolvingStrategy.KEEP_LAST.ordinal()] = 1;
        $SwitchMap$com$talnemex$mvp$tasks$ConflictResolvingStrategy[ConflictResolvingStrategy.KEEP_FIRST.ordinal()] = 2;
    }
}
