/*
 * Holds two independent ordinal tables over ChangePinCode.InputStage, each feeding a different
 * switch, so the same stage can get a different case number in each. Both are filled once in the
 * static block, and unlisted stages read 0.
 */
package com.talnemex.v3.presenter;

import com.talnemex.v3.contract.ChangePinCode;

/**
 * Ordinal lookup tables for switch statements over the pin code input stage.
 */
public final class ChangePinStageMaps {
    /**
     * OLD_PIN is not listed in this table, so it reads 0 and falls to that switch's default
     * branch.
     */
    public static final int[] $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage = new int[ChangePinCode.InputStage.values().length];
    public static final int[] $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage$;

    static {
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage[ChangePinCode.InputStage.PASSWORD.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage[ChangePinCode.InputStage.NEW_PIN_CONFIRMATION.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage[ChangePinCode.InputStage.NEW_PIN.ordinal()] = 3;
        // In this table NEW_PIN is case 1 and OLD_PIN is listed, while NEW_PIN_CONFIRMATION is
        // left at 0.
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage$ = new int[ChangePinCode.InputStage.values().length];
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage$[ChangePinCode.InputStage.NEW_PIN.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage$[ChangePinCode.InputStage.PASSWORD.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage$[ChangePinCode.InputStage.OLD_PIN.ordinal()] = 3;
    }
}
