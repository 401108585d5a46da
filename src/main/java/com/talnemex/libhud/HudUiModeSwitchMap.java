package com.talnemex.libhud;

// Maps HudContext.HudUiMode ordinals to switch case numbers.
public final class HudUiModeSwitchMap {
    /**
     * Only Tv maps to case 1; every other mode stays 0.
     */
    public static final int[] $SwitchMap$com$talnemex$libhud$HudContext$HudUiMode = new int[HudContext.HudUiMode.values().length];

    static {
        $SwitchMap$com$talnemex$libhud$HudContext$HudUiMode[HudContext.HudUiMode.Tv.ordinal()] = 1;
    }
}
