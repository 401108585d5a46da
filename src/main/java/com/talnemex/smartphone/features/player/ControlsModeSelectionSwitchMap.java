/*
 * Lookup table from ControlsMode ordinals to case numbers for four selection modes:
 * BANDWIDTH_SELECTION 1, AUDIO_LANGUAGE_SELECTION 2, SUBTITLE_LANGUAGE_SELECTION 3 and
 * SLEEP_TIMER_SELECTION 4; any other mode reads 0, the value Java gives unset int array slots.
 */
package com.talnemex.smartphone.features.player;

public final class ControlsModeSelectionSwitchMap {
    public static final int[] $SwitchMap$com$talnemex$smartphone$features$player$ControlsMode = new int[ControlsMode.values().length];

    static {
        $SwitchMap$com$talnemex$smartphone$features$player$ControlsMode[ControlsMode.BANDWIDTH_SELECTION.ordinal()] = 1;
        $SwitchMap$com$talnemex$smartphone$features$player$ControlsMode[ControlsMode.AUDIO_LANGUAGE_SELECTION.ordinal()] = 2;
        $SwitchMap$com$talnemex$smartphone$features$player$ControlsMode[ControlsMode.SUBTITLE_LANGUAGE_SELECTION.ordinal()] = 3;
        $SwitchMap$com$talnemex$smartphone$features$player$ControlsMode[ControlsMode.SLEEP_TIMER_SELECTION.ordinal()] = 4;
    }
}
