/*
 * Maps ten PlayableContent.Type constants to case numbers 1 to 10 by ordinal, filled once when the
 * class initializes. Code can then branch on a fixed small number for each type.
 */
package com.talnemex.v3.items;

public final class PlayableContentTypeOrdinalMap {
    public static final int[] $SwitchMap$com$talnemex$v3$items$PlayableContent$Type = new int[PlayableContent.Type.values().length];

    static {
        // Each slot is found through ordinal(), so MOVIE yields 1 and AUDIOSHOW yields 10 wherever
        // they sit in the enum. Unlisted constants read 0.
        $SwitchMap$com$talnemex$v3$items$PlayableContent$Type[PlayableContent.Type.MOVIE.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$PlayableContent$Type[PlayableContent.Type.TRAILER.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$PlayableContent$Type[PlayableContent.Type.EPISODE.ordinal()] = 3;
        $SwitchMap$com$talnemex$v3$items$PlayableContent$Type[PlayableContent.Type.CHANNEL.ordinal()] = 4;
        $SwitchMap$com$talnemex$v3$items$PlayableContent$Type[PlayableContent.Type.CATCHUP.ordinal()] = 5;
        $SwitchMap$com$talnemex$v3$items$PlayableContent$Type[PlayableContent.Type.HIGHLIGHT.ordinal()] = 6;
        $SwitchMap$com$talnemex$v3$items$PlayableContent$Type[PlayableContent.Type.RADIO_STATION.ordinal()] = 7;
        $SwitchMap$com$talnemex$v3$items$PlayableContent$Type[PlayableContent.Type.NEWS.ordinal()] = 8;
        $SwitchMap$com$talnemex$v3$items$PlayableContent$Type[PlayableContent.Type.AUDIOSHOW_PART.ordinal()] = 9;
        $SwitchMap$com$talnemex$v3$items$PlayableContent$Type[PlayableContent.Type.AUDIOSHOW.ordinal()] = 10;
    }
}
