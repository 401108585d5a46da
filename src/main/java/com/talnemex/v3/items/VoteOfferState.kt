/*
 * Stages of a vote offer: initial, voting and feedback.
 */
package com.talnemex.v3.items

enum class VoteOfferState {
    STATE_INIT,
    STATE_VOTE,
    STATE_FEEDBACK
}
