/*
 * Maps ChangePasswordPresenter.State ordinals to switch case numbers, PasswordChanged to 1 and
 * Loading to 2, with every other state left at the default 0; the table is filled once on first
 * use of the class.
 */
package com.talnemex.v3.presenter;

/**
 * Ordinal lookup table for switch statements over {@link ChangePasswordPresenter.State}.
 */
public final class ChangePasswordStateMaps {
    public static final int[] $SwitchMap$com$talnemex$v3$presenter$ChangePasswordPresenter$State = new int[ChangePasswordPresenter.State.values().length];

    static {
        $SwitchMap$com$talnemex$v3$presenter$ChangePasswordPresenter$State[ChangePasswordPresenter.State.PasswordChanged.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$presenter$ChangePasswordPresenter$State[ChangePasswordPresenter.State.Loading.ordinal()] = 2;
    }
}
