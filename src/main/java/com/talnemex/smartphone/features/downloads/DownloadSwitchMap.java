/*
 * Two lookup tables that turn enum ordinals into small case numbers for int switches:
 * ContentIdentity.Type maps AUDIOSHOW to 1 and SERIES to 2, and DownloadErrorType maps
 * CONTENT_UNAVAILABLE, MEDIA_UNMOUNTED, NOT_ENOUGH_SPACE and UNKNOWN to 1 through 4. Each array is
 * sized by values().length, so every ordinal is a valid index, and unlisted constants read 0.
 */
package com.talnemex.smartphone.features.downloads;

import com.talnemex.offline.DownloadErrorType;
import com.talnemex.v3.items.ContentIdentity;

public final class DownloadSwitchMap {
    public static final int[] $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type = new int[ContentIdentity.Type.values().length];
    public static final int[] $SwitchMap$com$talnemex$offline$DownloadErrorType;

    static {
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.AUDIOSHOW.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$ContentIdentity$Type[ContentIdentity.Type.SERIES.ordinal()] = 2;
        $SwitchMap$com$talnemex$offline$DownloadErrorType = new int[DownloadErrorType.values().length];
        $SwitchMap$com$talnemex$offline$DownloadErrorType[DownloadErrorType.CONTENT_UNAVAILABLE.ordinal()] = 1;
        $SwitchMap$com$talnemex$offline$DownloadErrorType[DownloadErrorType.MEDIA_UNMOUNTED.ordinal()] = 2;
        $SwitchMap$com$talnemex$offline$DownloadErrorType[DownloadErrorType.NOT_ENOUGH_SPACE.ordinal()] = 3;
        $SwitchMap$com$talnemex$offline$DownloadErrorType[DownloadErrorType.UNKNOWN.ordinal()] = 4;
    }
}
