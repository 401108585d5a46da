/*
 * Renders a vertical list of blocks: vote offers, the current program line, match segments holding
 * nested horizontal card lists, and a loading row. The list is fed by LoadableContent states from
 * the presenter. Votes, reminders and reloads go to the presenter, while opening details and
 * competition pages goes straight to the Router. The adapter is built once and attached to the
 * RecyclerView when the first result arrives.
 */
package com.talnemex.v3.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import g.d.s.contracts.ResultsView
import g.d.s.contracts.VoteOfferCallbacks
import app.ui.recycler.addOnEndReachedListener
import app.ui.recycler.disableDefaultChangeAnimation
import app.ui.view.setVisible
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.difflist.support.ItemHolder
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.utils.DiffAdapterUtils
import com.talnemex.v3.items.CurrentProgramLineItem
import com.talnemex.v3.items.ItemSingleton
import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.items.MatchInfoItem
import com.talnemex.v3.items.MatchesSegmentItem
import com.talnemex.v3.items.VoteOfferItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.CurrentProgramViewHolder
import com.talnemex.v3.viewholders.ReminderViewHolder
import com.talnemex.v3.viewholders.SegmentViewHolder
import com.talnemex.v3.viewholders.VoteOfferViewHolder

class BlocksPageView(
    private val list: RecyclerView,
    private val loadingIndicator: View,
    private val offlineLabel: View,
    border: View,
    hideBorder: Boolean,
    override val navigation: Router
) : MvpView<VoteOfferCallbacks>(), ResultsView {
    private val router = navigation


    /**
     * Each registration ties an item class to a layout and a holder factory, and the segment and
     * loading rows span the full width.
     */
    private val adapter = DiffAdapterUtils.createSegmentsAdapter(router) {
        register<VoteOfferItem>(LayoutIds.item_vote_offer) {
            VoteOfferViewHolder(
                it,
                positiveClick = { state -> presenter?.onOfferVoted(state) },
                negativeClick = { state -> presenter?.onOfferStateChanged(state) }
            )
        }
        register<CurrentProgramLineItem>(LayoutIds.item_current_program) {
            CurrentProgramViewHolder(it, router)
        }
        addHolder(MatchesSegmentItem::class.java, LayoutIds.item_collection, fullWidth = true, createHolder = { _, view ->
            SegmentViewHolder<MatchesSegmentItem>(
                view,
                router,
                DiffListAdapter.create {
                    // Every segment holder gets its own nested adapter, in which match cards
                    // toggle reminders via the presenter and open details via the router.
                    register<MatchInfoItem>(LayoutIds.item_match_card_horizontal) {
                        ReminderViewHolder(
                            it,
                            onReminderClick = { presenter?.onItemSelected(it) },
                            onItemClick = { router.showContentDetails(it.identity, it) }
                        )
                    }
                },
                onMoreClick = { router.showCompetitionMatches(it.competitionId) })
        })
        addHolder(ItemSingleton::class.java, LayoutIds.item_loading, fullWidth = true, createHolder = { _, view ->
            ItemHolder<ItemSingleton>(
                view
            )
        })
    }

    private val layoutManager = LinearLayoutManager(list.context)

    init {
        // Disabling the change animation rebinds updated rows in place, without the default change
        // animation.
        list.disableDefaultChangeAnimation()
        list.layoutManager = layoutManager
        // Scrolling to the end of the list asks the presenter to reload.
        list.addOnEndReachedListener { presenter?.onReload() }
        border.visibility = if (hideBorder) View.GONE else View.VISIBLE
    }

    override fun showResults(state: LoadableContent<List<Any>>) {
        loadingIndicator.setVisible(state is LoadableContent.Empty)
        offlineLabel.setVisible(state is LoadableContent.Loading)
        // Only a Content state carries items, and every other state replaces the list with an
        // empty one.
        adapter.setItems((state as? LoadableContent.Content)?.content ?: listOf())
        // The identity check attaches the adapter only once, because setting an adapter again
        // would make the RecyclerView recycle and rebind all its views.
        if (list.adapter !== adapter) list.adapter = adapter
    }
}
