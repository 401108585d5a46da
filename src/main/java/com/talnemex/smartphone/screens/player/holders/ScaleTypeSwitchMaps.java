/*
 * Holds two ordinal-indexed tables that turn player scale types and navigation button modes into
 * case numbers, both filled in the static block at class initialization.
 */
package com.talnemex.smartphone.screens.player.holders;

import com.talnemex.eventbasedplayer.state.PlayerScaleType;
import com.talnemex.smartphone.screens.player.state.NavigationButtonMode;

public final class ScaleTypeSwitchMaps {
  /**
   * CENTER_INSIDE, CENTER_CROP and FIT_XY map to 1, 2 and 3. Any other PlayerScaleType reads 0.
   */
  public static final int[] $SwitchMap$com$talnemex$eventbasedplayer$state$PlayerScaleType = new int[PlayerScaleType.values().length];
  public static final int[] $SwitchMap$com$talnemex$smartphone$screens$player$state$NavigationButtonMode;

  static {
    $SwitchMap$com$talnemex$eventbasedplayer$state$PlayerScaleType[PlayerScaleType.CENTER_INSIDE.ordinal()] = 1;
    $SwitchMap$com$talnemex$eventbasedplayer$state$PlayerScaleType[PlayerScaleType.CENTER_CROP.ordinal()] = 2;
    $SwitchMap$com$talnemex$eventbasedplayer$state$PlayerScaleType[PlayerScaleType.FIT_XY.ordinal()] = 3;
    // The numbers here match NavigationButtonModeSwitchMap: MINIMIZE is 1, BACK is 2, CLOSE is 3.
    $SwitchMap$com$talnemex$smartphone$screens$player$state$NavigationButtonMode = new int[NavigationButtonMode.values().length];
    $SwitchMap$com$talnemex$smartphone$screens$player$state$NavigationButtonMode[NavigationButtonMode.MINIMIZE.ordinal()] = 1;
    $SwitchMap$com$talnemex$smartphone$screens$player$state$NavigationButtonMode[NavigationButtonMode.BACK.ordinal()] = 2;
    $SwitchMap$com$talnemex$smartphone$screens$player$state$NavigationButtonMode[NavigationButtonMode.CLOSE.ordinal()] = 3;
  }

}
