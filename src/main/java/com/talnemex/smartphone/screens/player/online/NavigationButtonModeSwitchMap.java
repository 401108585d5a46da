/*
 * Maps NavigationButtonMode constants to case numbers by ordinal, with MINIMIZE as 1, BACK as 2
 * and CLOSE as 3. Any mode not listed reads 0.
 */
package com.talnemex.smartphone.screens.player.online;

import com.talnemex.smartphone.screens.player.state.NavigationButtonMode;

public final class NavigationButtonModeSwitchMap {
  public static final int[] $SwitchMap$com$talnemex$smartphone$screens$player$state$NavigationButtonMode = new int[NavigationButtonMode.values().length];

  static {
    $SwitchMap$com$talnemex$smartphone$screens$player$state$NavigationButtonMode[NavigationButtonMode.MINIMIZE.ordinal()] = 1;
    $SwitchMap$com$talnemex$smartphone$screens$player$state$NavigationButtonMode[NavigationButtonMode.BACK.ordinal()] = 2;
    $SwitchMap$com$talnemex$smartphone$screens$player$state$NavigationButtonMode[NavigationButtonMode.CLOSE.ordinal()] = 3;
  }

}
