/*
 * Builds, once at class initialization, a table that maps each ProductPaymentStatus ordinal to a
 * fixed number from 1 to 8, in the order the static block lists them.
 */
package com.talnemex.features.payments;

import com.talnemex.v3.items.ProductPaymentStatus;

public final class PaymentStatusSwitchMap {
    /**
     * The numbers are bound to constant names at run time, so reordering the enum keeps NEED_AUTH
     * at 1 and SUCCESS at 8; a constant that is not listed reads as 0.
     */
    public static final int[] $SwitchMap$com$talnemex$v3$items$ProductPaymentStatus = new int[ProductPaymentStatus.values().length];

    static {
        $SwitchMap$com$talnemex$v3$items$ProductPaymentStatus[ProductPaymentStatus.NEED_AUTH.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$ProductPaymentStatus[ProductPaymentStatus.NEED_SHOW_DETAILS.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$ProductPaymentStatus[ProductPaymentStatus.NEED_SHOW_INDIRECT_PAYMENT.ordinal()] = 3;
        $SwitchMap$com$talnemex$v3$items$ProductPaymentStatus[ProductPaymentStatus.ACCEPTANCE_REQUIRED.ordinal()] = 4;
        $SwitchMap$com$talnemex$v3$items$ProductPaymentStatus[ProductPaymentStatus.NEED_FILL_PROFILE.ordinal()] = 5;
        $SwitchMap$com$talnemex$v3$items$ProductPaymentStatus[ProductPaymentStatus.PAYMENT_ALREADY_IN_PROGRESS.ordinal()] = 6;
        $SwitchMap$com$talnemex$v3$items$ProductPaymentStatus[ProductPaymentStatus.PIN_CHECK_REQUIRED.ordinal()] = 7;
        $SwitchMap$com$talnemex$v3$items$ProductPaymentStatus[ProductPaymentStatus.SUCCESS.ordinal()] = 8;
    }
}
