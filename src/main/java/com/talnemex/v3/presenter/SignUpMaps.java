/*
 * Holds two ordinal tables filled once in the static block, one for SignUpPresenter.State and one
 * for AuthConfigItem.AuthType. Each gives its listed constants case numbers from 1 upward and
 * leaves unlisted ones at 0.
 */
package com.talnemex.v3.presenter;

import com.talnemex.v3.items.AuthConfigItem;

/**
 * Ordinal lookup tables for switch statements over sign up states and auth types.
 */
public final class SignUpMaps {
    public static final int[] $SwitchMap$com$talnemex$v3$presenter$SignUpPresenter$State = new int[SignUpPresenter.State.values().length];
    public static final int[] $SwitchMap$com$talnemex$v3$items$AuthConfigItem$AuthType;

    static {
        $SwitchMap$com$talnemex$v3$presenter$SignUpPresenter$State[SignUpPresenter.State.EULA_ACCEPTANCE.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$presenter$SignUpPresenter$State[SignUpPresenter.State.USER_CONFIRMATION.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$presenter$SignUpPresenter$State[SignUpPresenter.State.CREDENTIALS_INPUT.ordinal()] = 3;
        // USERNAME, PHONE and EMAIL become cases 1, 2 and 3; any other auth type falls to the
        // switch's default.
        $SwitchMap$com$talnemex$v3$items$AuthConfigItem$AuthType = new int[AuthConfigItem.AuthType.values().length];
        $SwitchMap$com$talnemex$v3$items$AuthConfigItem$AuthType[AuthConfigItem.AuthType.USERNAME.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$AuthConfigItem$AuthType[AuthConfigItem.AuthType.PHONE.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$AuthConfigItem$AuthType[AuthConfigItem.AuthType.EMAIL.ordinal()] = 3;
    }
}
