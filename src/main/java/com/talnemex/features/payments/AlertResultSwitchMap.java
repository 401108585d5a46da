/*
 * Builds a table from each AlertDialogState.Result ordinal to 1 for POSITIVE and 2 for NEGATIVE;
 * the slot of any other constant stays 0.
 */
package com.talnemex.features.payments;

import com.talnemex.features.dialog.AlertDialogState;

public final class AlertResultSwitchMap {
    public static final int[] $SwitchMap$com$talnemex$features$dialog$AlertDialogState$Result = new int[AlertDialogState.Result.values().length];

    static {
        $SwitchMap$com$talnemex$features$dialog$AlertDialogState$Result[AlertDialogState.Result.POSITIVE.ordinal()] = 1;
        $SwitchMap$com$talnemex$features$dialog$AlertDialogState$Result[AlertDialogState.Result.NEGATIVE.ordinal()] = 2;
    }
}
