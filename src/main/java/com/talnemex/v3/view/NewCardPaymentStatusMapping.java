/*
 * Maps NewCardPaymentStatus ordinals to case numbers, CREATING to 1 and PROCESSING to 2; every
 * other status keeps 0 in an array sized to all constants.
 */
package com.talnemex.v3.view;

import com.talnemex.v3.items.NewCardPaymentStatus;

public final class NewCardPaymentStatusMapping {
    public static final int[] $SwitchMap$com$talnemex$v3$items$NewCardPaymentStatus = new int[NewCardPaymentStatus.values().length];

    static {
        $SwitchMap$com$talnemex$v3$items$NewCardPaymentStatus[NewCardPaymentStatus.CREATING.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$NewCardPaymentStatus[NewCardPaymentStatus.PROCESSING.ordinal()] = 2;
    }
}
