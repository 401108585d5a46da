/*
 * Builds, once at class initialization, a table from each PlaybackStatus ordinal to a fixed
 * number: 1 to 4 for LOADING, PAUSED, PLAYING and ERROR.
 */
package com.talnemex.eventbasedplayer;

import com.talnemex.eventbasedplayer.state.PlaybackStatus;

public final class PlaybackStatusSwitchMap {
    /**
     * Sized from values().length, so every ordinal is a valid index; any status not listed below
     * keeps the default 0.
     */
    public static final int[] $SwitchMap$com$talnemex$eventbasedplayer$state$PlaybackStatus = new int[PlaybackStatus.values().length];

    static {
        $SwitchMap$com$talnemex$eventbasedplayer$state$PlaybackStatus[PlaybackStatus.LOADING.ordinal()] = 1;
        $SwitchMap$com$talnemex$eventbasedplayer$state$PlaybackStatus[PlaybackStatus.PAUSED.ordinal()] = 2;
        $SwitchMap$com$talnemex$eventbasedplayer$state$PlaybackStatus[PlaybackStatus.PLAYING.ordinal()] = 3;
        $SwitchMap$com$talnemex$eventbasedplayer$state$PlaybackStatus[PlaybackStatus.ERROR.ordinal()] = 4;
    }
}
