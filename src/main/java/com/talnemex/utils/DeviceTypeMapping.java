/*
 * Holds a lookup table from DeviceType ordinal to a fixed case number, filled once when the class
 * loads.
 */
package com.talnemex.utils;

import com.talnemex.v3.utils.DeviceType;

public final class DeviceTypeMapping {
    /**
     * Indexed by DeviceType.ordinal(): MOBILE gives 1 through OTHER gives 5, and any constant not
     * listed stays 0.
     */
    public static final int[] $SwitchMap$com$talnemex$v3$utils$DeviceType = new int[DeviceType.values().length];

    static {
        $SwitchMap$com$talnemex$v3$utils$DeviceType[DeviceType.MOBILE.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$utils$DeviceType[DeviceType.TABLET.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$utils$DeviceType[DeviceType.STB.ordinal()] = 3;
        $SwitchMap$com$talnemex$v3$utils$DeviceType[DeviceType.SMARTTV.ordinal()] = 4;
        $SwitchMap$com$talnemex$v3$utils$DeviceType[DeviceType.OTHER.ordinal()] = 5;
    }
}
