/*
 * Renders up and down vote buttons from an optional VoteItem. update shows or hides both buttons
 * together, and when they are available, applyVote gives each button its on or off icon and a
 * matching tint.
 */
package com.talnemex.v3.holders

import android.content.res.ColorStateList
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import app.ui.view.setVisible as setVisibleOrGone
import com.talnemex.smartphone.R.color as ColorIds
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.v3.items.VoteItem

class VoteButtonsHolder(private val voteUpView: ImageView, private val voteDownView: ImageView) {
    companion object {
        private fun setVoteTint(view: ImageView, accented: Boolean) {
            // Accented buttons take the favorite_star color and others take
            // content_action_icon_border, applied as a single-color ColorStateList for every
            // state.
            ImageViewCompat.setImageTintList(view, ColorStateList.valueOf(view.resources.getColor(
                if (accented)
                    ColorIds.favorite_star
                else
                    ColorIds.content_action_icon_border
            )))
        }
    }

    private fun setDownVoteState(set: Boolean) {
        voteDownView.setImageResource(if (set) DrawableRes.ic_vote_down_on else DrawableRes.ic_vote_down)
        setVoteTint(voteDownView, set)
    }

    private fun setUpVoteState(set: Boolean) {
        voteUpView.setImageResource(if (set) DrawableRes.ic_vote_up_on else DrawableRes.ic_vote_up)
        setVoteTint(voteUpView, set)
    }

    private fun applyVote(vote: VoteItem?) {
        when (vote) {
            VoteItem.UP -> {
                setUpVoteState(true)
                setDownVoteState(false)
            }
            VoteItem.DOWN -> {
                setUpVoteState(false)
                setDownVoteState(true)
            }
            else -> {
                setUpVoteState(false)
                setDownVoteState(false)
            }
        }
    }

    fun update(available: Boolean, vote: VoteItem?) {
        voteUpView.setVisibleOrGone(available)
        voteDownView.setVisibleOrGone(available)
        // While the buttons are unavailable, their icons and tints stay as they were until update
        // is next called with available true.
        if (available) {
            applyVote(vote)
        }
    }
}
