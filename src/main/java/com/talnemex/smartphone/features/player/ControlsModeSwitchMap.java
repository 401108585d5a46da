/*
 * Lookup table from ControlsMode ordinals to case numbers: VOLUME 1, BRIGHTNESS 2, PLAYBACK 3, and
 * 0 for every other mode, sized by values().length so each ordinal is in range.
 */
package com.talnemex.smartphone.features.player;

public final class ControlsModeSwitchMap {
    public static final int[] $SwitchMap$com$talnemex$smartphone$features$player$ControlsMode = new int[ControlsMode.values().length];

    static {
        $SwitchMap$com$talnemex$smartphone$features$player$ControlsMode[ControlsMode.VOLUME.ordinal()] = 1;
        $SwitchMap$com$talnemex$smartphone$features$player$ControlsMode[ControlsMode.BRIGHTNESS.ordinal()] = 2;
        $SwitchMap$com$talnemex$smartphone$features$player$ControlsMode[ControlsMode.PLAYBACK.ordinal()] = 3;
    }
}
