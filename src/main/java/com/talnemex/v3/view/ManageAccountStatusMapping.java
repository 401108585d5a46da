/*
 * Maps each ManageAccount.Status ordinal to a case number: SAVE_CONFIRMATION_DIALOG 1,
 * SERVER_ERROR_DIALOG 2, EXIT_WITHOUT_SAVE_DIALOG 3, and 0 for any other status, in an array sized
 * to all constants.
 */
package com.talnemex.v3.view;

import com.talnemex.v3.contract.ManageAccount;

public final class ManageAccountStatusMapping {
    public static final int[] $SwitchMap$com$talnemex$v3$contract$ManageAccount$Status = new int[ManageAccount.Status.values().length];

    static {
        $SwitchMap$com$talnemex$v3$contract$ManageAccount$Status[ManageAccount.Status.SAVE_CONFIRMATION_DIALOG.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$contract$ManageAccount$Status[ManageAccount.Status.SERVER_ERROR_DIALOG.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$contract$ManageAccount$Status[ManageAccount.Status.EXIT_WITHOUT_SAVE_DIALOG.ordinal()] = 3;
    }
}
