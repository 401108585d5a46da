/*
 * Holds three lookup tables from PlayerControllerState.BlockingType ordinals to case numbers, all
 * built in the static block. Each array gets identical contents, so a reader may use any of them
 * and get the same result.
 */
package com.talnemex.smartphone.screens.player.holders;

import com.talnemex.smartphone.screens.player.state.PlayerControllerState;

public final class BlockingTypeSwitchMaps {
  /**
   * TooManyStreams maps to 1 and PlaybackError to 2. Any other BlockingType constant reads 0, the
   * default for a new int array.
   */
  public static final int[] $SwitchMap$com$talnemex$smartphone$screens$player$state$PlayerControllerState$BlockingType = new int[PlayerControllerState.BlockingType.values().length];
  /**
   * These two fields are final but assigned only in the static block below, so the block must
   * create each array before writing into it.
   */
  public static final int[] $SwitchMap$com$talnemex$smartphone$screens$player$state$PlayerControllerState$BlockingType$;
  public static final int[] $SwitchMap$com$talnemex$smartphone$screens$player$state$PlayerControllerState$BlockingType$$;

  static {
    $SwitchMap$com$talnemex$smartphone$screens$player$state$PlayerControllerState$BlockingType[PlayerControllerState.BlockingType.TooManyStreams.ordinal()] = 1;
    $SwitchMap$com$talnemex$smartphone$screens$player$state$PlayerControllerState$BlockingType[PlayerControllerState.BlockingType.PlaybackError.ordinal()] = 2;
    // Each array is sized to the enum's current constant count, so an index taken from ordinal()
    // never runs past the end.
    $SwitchMap$com$talnemex$smartphone$screens$player$state$PlayerControllerState$BlockingType$ = new int[PlayerControllerState.BlockingType.values().length];
    $SwitchMap$com$talnemex$smartphone$screens$player$state$PlayerControllerState$BlockingType$[PlayerControllerState.BlockingType.TooManyStreams.ordinal()] = 1;
    $SwitchMap$com$talnemex$smartphone$screens$player$state$PlayerControllerState$BlockingType$[PlayerControllerState.BlockingType.PlaybackError.ordinal()] = 2;
    $SwitchMap$com$talnemex$smartphone$screens$player$state$PlayerControllerState$BlockingType$$ = new int[PlayerControllerState.BlockingType.values().length];
    $SwitchMap$com$talnemex$smartphone$screens$player$state$PlayerControllerState$BlockingType$$[PlayerControllerState.BlockingType.TooManyStreams.ordinal()] = 1;
    $SwitchMap$com$talnemex$smartphone$screens$player$state$PlayerControllerState$BlockingType$$[PlayerControllerState.BlockingType.PlaybackError.ordinal()] = 2;
  }

}
