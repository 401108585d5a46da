/*
 * Holds lookup tables that turn download error types and download states into small case numbers
 * 1..n, indexed by each constant's ordinal. Both arrays are filled once, when the class is first
 * initialized.
 */
package com.talnemex.smartphone.screens.downloads.main;

import com.talnemex.offline.DownloadErrorType;
import com.talnemex.offline.DownloadInfo;

public final class DownloadSwitchMaps {
  /**
   * Only CONTENT_UNAVAILABLE, MEDIA_UNMOUNTED and NOT_ENOUGH_SPACE get numbers 1 to 3. Any other
   * constant reads the array default of 0.
   */
  public static final int[] $SwitchMap$com$talnemex$offline$DownloadErrorType = new int[DownloadErrorType.values().length];
  public static final int[] $SwitchMap$com$talnemex$offline$DownloadInfo$State;

  static {
    $SwitchMap$com$talnemex$offline$DownloadErrorType[DownloadErrorType.CONTENT_UNAVAILABLE.ordinal()] = 1;
    $SwitchMap$com$talnemex$offline$DownloadErrorType[DownloadErrorType.MEDIA_UNMOUNTED.ordinal()] = 2;
    $SwitchMap$com$talnemex$offline$DownloadErrorType[DownloadErrorType.NOT_ENOUGH_SPACE.ordinal()] = 3;
    // The five states WAITING through ERROR map to 1 to 5. Reading ordinal() at class
    // initialization keeps the table right even if the enum's constants are reordered.
    $SwitchMap$com$talnemex$offline$DownloadInfo$State = new int[DownloadInfo.State.values().length];
    $SwitchMap$com$talnemex$offline$DownloadInfo$State[DownloadInfo.State.WAITING.ordinal()] = 1;
    $SwitchMap$com$talnemex$offline$DownloadInfo$State[DownloadInfo.State.PAUSED.ordinal()] = 2;
    $SwitchMap$com$talnemex$offline$DownloadInfo$State[DownloadInfo.State.IN_PROGRESS.ordinal()] = 3;
    $SwitchMap$com$talnemex$offline$DownloadInfo$State[DownloadInfo.State.COMPLETED.ordinal()] = 4;
    $SwitchMap$com$talnemex$offline$DownloadInfo$State[DownloadInfo.State.ERROR.ordinal()] = 5;
  }

}
