/*
 * Gives each androidx Lifecycle.Event a case number by ordinal: ON_RESUME 1, ON_PAUSE 2, ON_STOP
 * 3, ON_DESTROY 4, and every other event keeps the default 0.
 */
package com.talnemex.mvp;

import androidx.lifecycle.Lifecycle;

public final class LifecycleEventMap {
    public static final int[] $SwitchMap$androidx$lifecycle$Lifecycle$Event = new int[Lifecycle.Event.values().length];

    static {
        $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_STOP.ordinal()] = 3;
        $SwitchMap$androidx$lifecycle$Lifecycle$Event[Lifecycle.Event.ON_DESTROY.ordinal()] = 4;
    }
}
