/*
 * Shows program events as a vertical RecyclerView list. The presenter pushes LoadableContent
 * states into showPlans, which toggles the status views and hands any loaded items to a diffing
 * adapter. Tapping an event passes its info to the router.
 */
package com.talnemex.v3.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.disableDefaultChangeAnimation
import app.ui.view.setVisible
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.v3.contract.PlansView
import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.TimelineEventViewHolder

class CompetitionEventsByDayView(
    private val list: RecyclerView,
    private val offlineLabel: View,
    private val loadingIndicator: View,
    private val emptyLabel: View,
    private val router: Router
) : MvpView<Nothing>(), PlansView {

    /**
     * The only view type: each ProgramEventItem is bound by a TimelineEventViewHolder.
     */
    private val adapter = DiffListAdapter.create {
        register<ProgramEventItem>(LayoutIds.item_competition_event_in_calendar_vertical) { view ->
            TimelineEventViewHolder(view) {
                router.showEventDetailsOrPlay(it.info)
            }
        }
    }

    init {
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = adapter
        list.disableDefaultChangeAnimation()
    }

    override fun showPlans(state: LoadableContent<List<ProgramEventItem>>) {
        loadingIndicator.setVisible(state is LoadableContent.Empty)
        offlineLabel.setVisible(state is LoadableContent.Loading)
        // Only a Content state yields items, and any other state clears the list. The empty label
        // shows just for loaded content that has no events, not while nothing has loaded yet.
        val items = (state as? LoadableContent.Content)?.content
        emptyLabel.setVisible(items != null && items.isEmpty())
        adapter.setItems(items ?: emptyList())
    }
}
