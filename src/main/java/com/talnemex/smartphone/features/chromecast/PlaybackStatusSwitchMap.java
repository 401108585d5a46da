/*
 * Table from PlaybackStatus ordinals to case numbers: PAUSED is 1, PLAYING 2 and LOADING 3, and
 * every other status keeps 0, so code switching on these ints reaches its default for them.
 */
package com.talnemex.smartphone.features.chromecast;

import com.talnemex.eventbasedplayer.state.PlaybackStatus;

public final class PlaybackStatusSwitchMap {
    public static final int[] $SwitchMap$com$talnemex$eventbasedplayer$state$PlaybackStatus = new int[PlaybackStatus.values().length];

    static {
        $SwitchMap$com$talnemex$eventbasedplayer$state$PlaybackStatus[PlaybackStatus.PAUSED.ordinal()] = 1;
        $SwitchMap$com$talnemex$eventbasedplayer$state$PlaybackStatus[PlaybackStatus.PLAYING.ordinal()] = 2;
        $SwitchMap$com$talnemex$eventbasedplayer$state$PlaybackStatus[PlaybackStatus.LOADING.ordinal()] = 3;
    }
}
