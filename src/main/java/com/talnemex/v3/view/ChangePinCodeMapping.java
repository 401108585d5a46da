/*
 * Holds lookup tables that turn a ChangePinCode enum constant into a small case number. Each array
 * is indexed by the constant's ordinal(), is sized by values().length so every ordinal is a valid
 * index, and stores numbers starting at 1. A constant not listed keeps the default 0. All four
 * arrays are filled once in the static initializer.
 */
package com.talnemex.v3.view;

import com.talnemex.v3.contract.ChangePinCode;

public final class ChangePinCodeMapping {
    /**
     * Numbers three input stages 1 to 3; PASSWORD is not listed, so it reads 0.
     */
    public static final int[] $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage = new int[ChangePinCode.InputStage.values().length];
    /**
     * Numbers all four listed stages, with PASSWORD between OLD_PIN and NEW_PIN, so NEW_PIN is 3
     * here but 2 in the first table.
     */
    public static final int[] $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage$;
    /**
     * WRONG_DATA maps to 1 and UNKNOWN_SERVER_ERROR to 2; any other Error constant reads 0.
     */
    public static final int[] $SwitchMap$com$talnemex$v3$contract$ChangePinCode$Error;
    /**
     * Only OLD_PIN (1) and NEW_PIN_CONFIRMATION (2) are numbered; NEW_PIN and PASSWORD read 0.
     */
    public static final int[] $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage$$;

    static {
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage[ChangePinCode.InputStage.OLD_PIN.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage[ChangePinCode.InputStage.NEW_PIN.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage[ChangePinCode.InputStage.NEW_PIN_CONFIRMATION.ordinal()] = 3;
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage$ = new int[ChangePinCode.InputStage.values().length];
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage$[ChangePinCode.InputStage.OLD_PIN.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage$[ChangePinCode.InputStage.PASSWORD.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage$[ChangePinCode.InputStage.NEW_PIN.ordinal()] = 3;
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage$[ChangePinCode.InputStage.NEW_PIN_CONFIRMATION.ordinal()] = 4;
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$Error = new int[ChangePinCode.Error.values().length];
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$Error[ChangePinCode.Error.WRONG_DATA.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$Error[ChangePinCode.Error.UNKNOWN_SERVER_ERROR.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage$$ = new int[ChangePinCode.InputStage.values().length];
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage$$[ChangePinCode.InputStage.OLD_PIN.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$contract$ChangePinCode$InputStage$$[ChangePinCode.InputStage.NEW_PIN_CONFIRMATION.ordinal()] = 2;
    }
}
