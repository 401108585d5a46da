/*
 * Assigns case numbers to DownloadErrorType constants by ordinal: CONTENT_UNAVAILABLE 1,
 * MEDIA_UNMOUNTED 2, NOT_ENOUGH_SPACE 3, UNKNOWN 4, and any other constant stays 0; the table is
 * sized from the enum's values.
 */
package com.talnemex.offline;

public final class DownloadErrorTypeMap {
    public static final int[] $SwitchMap$com$talnemex$offline$DownloadErrorType = new int[DownloadErrorType.values().length];

    static {
        $SwitchMap$com$talnemex$offline$DownloadErrorType[DownloadErrorType.CONTENT_UNAVAILABLE.ordinal()] = 1;
        $SwitchMap$com$talnemex$offline$DownloadErrorType[DownloadErrorType.MEDIA_UNMOUNTED.ordinal()] = 2;
        $SwitchMap$com$talnemex$offline$DownloadErrorType[DownloadErrorType.NOT_ENOUGH_SPACE.ordinal()] = 3;
        $SwitchMap$com$talnemex$offline$DownloadErrorType[DownloadErrorType.UNKNOWN.ordinal()] = 4;
    }
}
