/*
 * Holds two ordinal tables for switches over VoteOfferState and EventType. STATE_VOTE and
 * STATE_FEEDBACK become 1 and 2, FUTURE and FUTURE_WITH_REMINDER become 1 and 2, and any other
 * constant reads 0.
 */
package com.talnemex.v3.presenter;

import com.talnemex.v3.items.EventType;
import com.talnemex.v3.items.VoteOfferState;

/**
 * Ordinal lookup tables for switch statements over enums.
 */
public final class VoteOfferEventMaps {
    public static final int[] $SwitchMap$com$talnemex$v3$items$VoteOfferState = new int[VoteOfferState.values().length];
    public static final int[] $SwitchMap$com$talnemex$v3$items$EventType;

    static {
        $SwitchMap$com$talnemex$v3$items$VoteOfferState[VoteOfferState.STATE_VOTE.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$VoteOfferState[VoteOfferState.STATE_FEEDBACK.ordinal()] = 2;
        // Built after the first table in the same static block, before the class can be read from
        // outside.
        $SwitchMap$com$talnemex$v3$items$EventType = new int[EventType.values().length];
        $SwitchMap$com$talnemex$v3$items$EventType[EventType.FUTURE.ordinal()] = 1;
        $SwitchMap$com$talnemex$v3$items$EventType[EventType.FUTURE_WITH_REMINDER.ordinal()] = 2;
    }
}
