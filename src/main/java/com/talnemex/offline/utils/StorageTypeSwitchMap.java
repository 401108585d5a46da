/*
 * Maps each StorageInfo.Type ordinal to a case number (INTERNAL 1, EXTERNAL 2, SD 3) for integer
 * switches; any other constant reads the default 0.
 */
package com.talnemex.offline.utils;

public final class StorageTypeSwitchMap {
    // Switch case indices for StorageInfo.Type, starting at 1
    public static final int[] $SwitchMap$com$talnemex$offline$utils$StorageInfo$Type = new int[StorageInfo.Type.values().length];

    static {
        $SwitchMap$com$talnemex$offline$utils$StorageInfo$Type[StorageInfo.Type.INTERNAL.ordinal()] = 1;
        $SwitchMap$com$talnemex$offline$utils$StorageInfo$Type[StorageInfo.Type.EXTERNAL.ordinal()] = 2;
        $SwitchMap$com$talnemex$offline$utils$StorageInfo$Type[StorageInfo.Type.SD.ordinal()] = 3;
    }
}
