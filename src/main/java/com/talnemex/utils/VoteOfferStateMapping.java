/*
 * Holds a lookup table from VoteOfferState ordinal to case number, filled once at class load:
 * STATE_INIT 1, STATE_FEEDBACK 2, STATE_VOTE 3, others 0.
 */
package com.talnemex.utils;

import com.talnemex.v3.items.VoteOfferState;

public final class VoteOfferStateMapping {
    public static final int[] $SwitchMap$com$talnemex$v3$items$VoteOfferState = new int[VoteOfferState.values().length];

    static {
        $SwitchMap$com$talnemex$v3$items$VoteOfferState[VoteOfferState.STATE_INIT.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$VoteOfferState[VoteOfferState.STATE_FEEDBACK.ordinal()] = 2;
        $SwitchMap$com$talnemex$v3$items$VoteOfferState[VoteOfferState.STATE_VOTE.ordinal()] = 3;
    }
}
