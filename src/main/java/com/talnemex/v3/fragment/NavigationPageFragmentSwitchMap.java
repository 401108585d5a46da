/*
 * Table indexed by NavigationPageFragment.Type ordinal. TABS gives 1 and CHIPS gives 2. Any other
 * constant reads 0, because a new int array starts zeroed.
 */
package com.talnemex.v3.fragment;

// Maps enum ordinals to switch case indices.
public final class NavigationPageFragmentSwitchMap {
  public static final int[] $SwitchMap$com$talnemex$v3$fragment$NavigationPageFragment$Type = new int[NavigationPageFragment.Type.values().length];

  static {
    $SwitchMap$com$talnemex$v3$fragment$NavigationPageFragment$Type[NavigationPageFragment.Type.TABS.ordinal()] = 1;
    $SwitchMap$com$talnemex$v3$fragment$NavigationPageFragment$Type[NavigationPageFragment.Type.CHIPS.ordinal()] = 2;
  }
}
