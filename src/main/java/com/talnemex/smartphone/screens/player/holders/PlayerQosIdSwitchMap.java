/*
 * Maps PlayerQOS.ID constants to case numbers 1 to 8 through an array indexed by ordinal, filled
 * once when the class initializes.
 */
package com.talnemex.smartphone.screens.player.holders;

import com.talnemex.libmediaplayercommon.base.player.PlayerQOS;

public final class PlayerQosIdSwitchMap {
  public static final int[] $SwitchMap$com$talnemex$libmediaplayercommon$base$player$PlayerQOS$ID = new int[PlayerQOS.ID.values().length];

  static {
    // Network bandwidth and timing IDs take 1 to 6, and the two buffer measures take 7 and 8. For
    // example, BUFFER_PERCENTS reads as 8, and any ID not listed reads 0.
    $SwitchMap$com$talnemex$libmediaplayercommon$base$player$PlayerQOS$ID[PlayerQOS.ID.NET_BANDWIDTH.ordinal()] = 1;
    $SwitchMap$com$talnemex$libmediaplayercommon$base$player$PlayerQOS$ID[PlayerQOS.ID.STREAM_BANDWIDTH.ordinal()] = 2;
    $SwitchMap$com$talnemex$libmediaplayercommon$base$player$PlayerQOS$ID[PlayerQOS.ID.NET_TOTAL_TIME.ordinal()] = 3;
    $SwitchMap$com$talnemex$libmediaplayercommon$base$player$PlayerQOS$ID[PlayerQOS.ID.NET_START_TRANSFER_TIME.ordinal()] = 4;
    $SwitchMap$com$talnemex$libmediaplayercommon$base$player$PlayerQOS$ID[PlayerQOS.ID.NET_NAME_LOOKUP_TIME.ordinal()] = 5;
    $SwitchMap$com$talnemex$libmediaplayercommon$base$player$PlayerQOS$ID[PlayerQOS.ID.NET_CONNECT_TIME.ordinal()] = 6;
    $SwitchMap$com$talnemex$libmediaplayercommon$base$player$PlayerQOS$ID[PlayerQOS.ID.BUFFER_MILI_SECONDS.ordinal()] = 7;
    $SwitchMap$com$talnemex$libmediaplayercommon$base$player$PlayerQOS$ID[PlayerQOS.ID.BUFFER_PERCENTS.ordinal()] = 8;
  }

}
