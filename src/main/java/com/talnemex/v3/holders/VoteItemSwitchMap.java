/*
 * Table indexed by VoteItem ordinal: UP gives 1 and DOWN gives 2. Its length follows
 * VoteItem.values().
 */
package com.talnemex.v3.holders;

import com.talnemex.v3.items.VoteItem;

// Maps enum ordinals to switch case indices.
public final class VoteItemSwitchMap {
  public static final int[] $SwitchMap$com$talnemex$v3$items$VoteItem = new int[VoteItem.values().length];

  static {
    $SwitchMap$com$talnemex$v3$items$VoteItem[VoteItem.UP.ordinal()] = 1;
    $SwitchMap$com$talnemex$v3$items$VoteItem[VoteItem.DOWN.ordinal()] = 2;
  }
}
