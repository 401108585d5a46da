/*
 * Builds a lookup table from each CollectionType constant's ordinal to a fixed case number from 1
 * to 10, filled once when the class initializes. Code can index it with a constant's ordinal() and
 * branch on the small number. Any constant not listed here reads back as 0, the default int value.
 */
package com.talnemex.v3.interactors.collections;

import com.talnemex.v3.items.params.CollectionType;

public final class CollectionTypeOrdinalMap {
    public static final int[] $SwitchMap$com$talnemex$v3$items$params$CollectionType = new int[CollectionType.values().length];

    static {
        // Each slot is found through ordinal() when the class initializes, so an entry stays tied
        // to its constant even if the enum's declaration order changes; CHANNEL_LOGO gives 1
        // wherever it sits.
        $SwitchMap$com$talnemex$v3$items$params$CollectionType[CollectionType.CHANNEL_LOGO.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$params$CollectionType[CollectionType.CHANNEL_PREVIEW.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$params$CollectionType[CollectionType.MOVIE_POSTER.ordinal()] = 3;
        $SwitchMap$com$talnemex$v3$items$params$CollectionType[CollectionType.MOVIE_PREVIEW.ordinal()] = 4;
        $SwitchMap$com$talnemex$v3$items$params$CollectionType[CollectionType.SERIES_POSTER.ordinal()] = 5;
        $SwitchMap$com$talnemex$v3$items$params$CollectionType[CollectionType.AUDIO_SHOWS.ordinal()] = 6;
        $SwitchMap$com$talnemex$v3$items$params$CollectionType[CollectionType.RADIO_STATIONS.ordinal()] = 7;
        $SwitchMap$com$talnemex$v3$items$params$CollectionType[CollectionType.EVENTS.ordinal()] = 8;
        $SwitchMap$com$talnemex$v3$items$params$CollectionType[CollectionType.NEWS.ordinal()] = 9;
        $SwitchMap$com$talnemex$v3$items$params$CollectionType[CollectionType.MATCHES_AND_HIGHLIGHTS.ordinal()] = 10;
    }
}
