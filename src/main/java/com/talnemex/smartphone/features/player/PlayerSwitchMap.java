/*
 * Two lookup tables from enum ordinals to case numbers for int switches. ContentIdentity.Type
 * numbers CHANNEL, RADIO_STATION, AUDIOSHOW_PART and AUDIOSHOW from 1 to 4, and ControlsMode
 * numbers eight modes from TUTORIAL at 1 to RELATED at 8. The numbering belongs to each table
 * alone, so PLAYBACK is 2 here but 3 in ControlsModeSwitchMap, and constants not listed read 0.
 */
package com.talnemex.smartphone.features.player;

import com.talnemex.v3.items.ContentIdentity;

public final class PlayerSwitchMap {
    /**
     * Example: a value of type AUDIOSHOW reads index AUDIOSHOW.ordinal() and gets 4, while an
     * unlisted type such as SERIES gets 0.
     */
    public static final int[] $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type = new int[ContentIdentity.Type.values().length];
    public static final int[] $SwitchMap$com$talnemex$smartphone$features$player$ControlsMode;

    static {
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.CHANNEL.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.RADIO_STATION.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.AUDIOSHOW_PART.ordinal()] = 3;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.AUDIOSHOW.ordinal()] = 4;
        $SwitchMap$com$talnemex$smartphone$features$player$ControlsMode = new int[ControlsMode.values().length];
        $SwitchMap$com$talnemex$smartphone$features$player$ControlsMode[ControlsMode.TUTORIAL.ordinal()] = 1;
        $SwitchMap$com$talnemex$smartphone$features$player$ControlsMode[ControlsMode.PLAYBACK.ordinal()] = 2;
        $SwitchMap$com$talnemex$smartphone$features$player$ControlsMode[ControlsMode.BANDWIDTH_SELECTION.ordinal()] = 3;
        $SwitchMap$com$talnemex$smartphone$features$player$ControlsMode[ControlsMode.AUDIO_LANGUAGE_SELECTION.ordinal()] = 4;
        $SwitchMap$com$talnemex$smartphone$features$player$ControlsMode[ControlsMode.SUBTITLE_LANGUAGE_SELECTION.ordinal()] = 5;
        $SwitchMap$com$talnemex$smartphone$features$player$ControlsMode[ControlsMode.SLEEP_TIMER_SELECTION.ordinal()] = 6;
        $SwitchMap$com$talnemex$smartphone$features$player$ControlsMode[ControlsMode.OPTIONS.ordinal()] = 7;
        $SwitchMap$com$talnemex$smartphone$features$player$ControlsMode[ControlsMode.RELATED.ordinal()] = 8;
    }
}
