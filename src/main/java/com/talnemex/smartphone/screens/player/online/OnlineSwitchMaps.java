/*
 * Holds three ordinal-indexed tables that turn event types, navigation button modes and content
 * identity types into case numbers. All three are filled once in the static block.
 */
package com.talnemex.smartphone.screens.player.online;

import com.talnemex.smartphone.screens.player.state.NavigationButtonMode;
import com.talnemex.v3.items.ContentIdentity;
import com.talnemex.v3.items.EventType;

public final class OnlineSwitchMaps {
  /**
   * Only FUTURE and FUTURE_WITH_REMINDER get numbers, 1 and 2. Every other EventType reads 0, so
   * lookups on those fall through to the default case.
   */
  public static final int[] $SwitchMap$com$talnemex$v3$items$EventType = new int[EventType.values().length];
  public static final int[] $SwitchMap$com$talnemex$smartphone$screens$player$state$NavigationButtonMode;
  public static final int[] $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type;

  static {
    $SwitchMap$com$talnemex$v3$items$EventType[EventType.FUTURE.ordinal()] = 1;
    $SwitchMap$com$talnemex$v3$items$EventType[EventType.FUTURE_WITH_REMINDER.ordinal()] = 2;
    $SwitchMap$com$talnemex$smartphone$screens$player$state$NavigationButtonMode = new int[NavigationButtonMode.values().length];
    $SwitchMap$com$talnemex$smartphone$screens$player$state$NavigationButtonMode[NavigationButtonMode.MINIMIZE.ordinal()] = 1;
    $SwitchMap$com$talnemex$smartphone$screens$player$state$NavigationButtonMode[NavigationButtonMode.BACK.ordinal()] = 2;
    $SwitchMap$com$talnemex$smartphone$screens$player$state$NavigationButtonMode[NavigationButtonMode.CLOSE.ordinal()] = 3;
    // MOVIE is the only type assigned, as 1. Any other ContentIdentity.Type reads 0, for example a
    // non-movie identity.
    $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type = new int[ContentIdentity.Type.values().length];
    $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.MOVIE.ordinal()] = 1;
  }

}
