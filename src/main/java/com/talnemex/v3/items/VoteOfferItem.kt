/*
 * Wraps a vote offer state under a fixed id, so a change of state keeps the same id.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable

data class VoteOfferItem(val state: VoteOfferState) : Identifiable {
    override val id = "VoteOfferItem"
}
