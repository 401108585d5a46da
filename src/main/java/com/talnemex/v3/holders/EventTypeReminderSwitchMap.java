/*
 * An EventType table with a different numbering: FUTURE_WITH_REMINDER is 1 and FUTURE is 2. Every
 * other constant stays 0.
 */
package com.talnemex.v3.holders;

import com.talnemex.v3.items.EventType;

// Maps enum ordinals to switch case indices.
public final class EventTypeReminderSwitchMap {
  public static final int[] $SwitchMap$com$talnemex$v3$items$EventType = new int[EventType.values().length];

  static {
    $SwitchMap$com$talnemex$v3$items$EventType[EventType.FUTURE_WITH_REMINDER.ordinal()] = 1;
    $SwitchMap$com$talnemex$v3$items$EventType[EventType.FUTURE.ordinal()] = 2;
  }
}
