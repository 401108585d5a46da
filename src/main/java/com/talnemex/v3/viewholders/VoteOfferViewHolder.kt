/*
 * Binds a vote offer card whose message and two button labels depend on the item's VoteOfferState:
 * a like-the-app question, a request to rate, or a request for feedback. Both click callbacks
 * receive the state of the item bound last, so a receiver can tell which step of the offer a
 * button press answers.
 */
package com.talnemex.v3.viewholders

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.VoteOfferItem
import com.talnemex.v3.items.VoteOfferState

class VoteOfferViewHolder(
    itemView: View,
    private val positiveClick: (VoteOfferState) -> Unit,
    private val negativeClick: (VoteOfferState) -> Unit
) : ItemViewHolder<VoteOfferItem>(itemView) {
    private val message = itemView.findViewById<TextView>(ViewIds.message)
    private val negativeButton = itemView.findViewById<Button>(ViewIds.negative)
    private val positiveButton = itemView.findViewById<Button>(ViewIds.positive)

    /**
     * Starts as STATE_INIT, so a click before the first bind reports that state.
     */
    private var state = VoteOfferState.STATE_INIT

    /**
     * Listeners are registered once and read state when clicked, so after rebinding they report
     * the new item's state without being set again.
     */
    init {
        negativeButton.setOnClickListener { negativeClick.invoke(state) }
        positiveButton.setOnClickListener { positiveClick.invoke(state) }
    }

    override fun onBindItem(item: VoteOfferItem) {
        // Stored before the texts change so that clicks and labels always match the same state.
        state = item.state

        when (state) {
            VoteOfferState.STATE_INIT -> {
                message.setText(StringResourceIds.do_you_like_app_question)
                positiveButton.setText(StringResourceIds.yes)
                negativeButton.setText(StringResourceIds.no)
            }
            // The rating step and the feedback step both use the same "later" label for the
            // negative button; only their message and positive label differ.
            VoteOfferState.STATE_VOTE -> {
                message.setText(StringResourceIds.rate_us_on_google_play)
                positiveButton.setText(StringResourceIds.rate_now)
                negativeButton.setText(StringResourceIds.later)
            }
            VoteOfferState.STATE_FEEDBACK -> {
                message.setText(StringResourceIds.tell_us_what_you_dont_like)
                positiveButton.setText(StringResourceIds.send_feedback)
                negativeButton.setText(StringResourceIds.later)
            }
        }
    }
}
