/*
 * Turns a ContentIdentity.Type constant into a small case number: index the array with
 * type.ordinal() and read the value. Twelve types get the numbers 1 through 12 in the order
 * listed, from MOVIE to RADIO_STATION. Any constant not listed keeps the zero that a new int array
 * holds, so it matches none of the numbered cases.
 */
package com.talnemex.v3.interactors;

import com.talnemex.v3.items.ContentIdentity;

// Maps enum ordinals to switch case indices.
public final class ContentIdentityTypeSwitchMap {
  /**
   * The array is sized from values() when the class initializes, so it has one slot per constant
   * and an ordinal index stays in range.
   */
  public static final int[] $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type = new int[ContentIdentity.Type.values().length];

  static {
    $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.MOVIE.ordinal()] = 1;
    $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.SERIES.ordinal()] = 2;
    $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.EPISODE.ordinal()] = 3;
    $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.EVENT.ordinal()] = 4;
    $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.CHANNEL.ordinal()] = 5;
    $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.MATCH.ordinal()] = 6;
    // For example, NEWS.ordinal() indexes this slot, which holds 7 whatever position NEWS has in
    // the enum.
    $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.NEWS.ordinal()] = 7;
    $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.TRAILER.ordinal()] = 8;
    $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.HIGHLIGHT.ordinal()] = 9;
    $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.AUDIOSHOW.ordinal()] = 10;
    $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.AUDIOSHOW_PART.ordinal()] = 11;
    $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.RADIO_STATION.ordinal()] = 12;
  }
}
