/*
 * Lookup from EventType ordinal to a case number: CATCHUP is 1, FUTURE is 2 and
 * FUTURE_WITH_REMINDER is 3. Unlisted constants keep 0, so they match no numbered case.
 */
package com.talnemex.v3.holders;

import com.talnemex.v3.items.EventType;

// Maps enum ordinals to switch case indices.
public final class EventTypeCatchupSwitchMap {
  public static final int[] $SwitchMap$com$talnemex$v3$items$EventType = new int[EventType.values().length];

  static {
    $SwitchMap$com$talnemex$v3$items$EventType[EventType.CATCHUP.ordinal()] = 1;
    $SwitchMap$com$talnemex$v3$items$EventType[EventType.FUTURE.ordinal()] = 2;
    $SwitchMap$com$talnemex$v3$items$EventType[EventType.FUTURE_WITH_REMINDER.ordinal()] = 3;
  }
}
