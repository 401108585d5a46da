/*
 * Builds the smartphone TV guide grid and feeds guide state into it. The constructor reads the day
 * window from the current config, adds one timeline header per day and registers holders for the
 * loading row and the channel rows. It then creates a TvGuideHolder whose callbacks report
 * loading, emptiness and the shown date back to the presenter. loadGuide later chooses the
 * offline, empty or loading label and passes the state to that holder. Scroll positions and taps
 * flow back through presenterOf() and the router.
 */
package com.talnemex.v3.view

import android.text.format.DateUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import g.d.s.contracts.GuideLoader
import g.d.s.contracts.GuideView
import app.ui.recycler.addVisibleItemsPositionsListener
import app.ui.view.inflateChild as inflate
import app.ui.view.setVisible
import com.talnemex.api.Ntp
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.difflist.support.ItemHolder
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.Dimen
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.tv.guide.core.EventTimes
import com.talnemex.tv.guide.core.model.TvGuideChannel
import com.talnemex.tv.guide.core.model.TvGuideState
import com.talnemex.tv.guide.smartphone.TvGuideHolder
import com.talnemex.tv.guide.smartphone.TvGuideTimelineScrollView
import com.talnemex.utils.DateFormatter
import com.talnemex.utils.ConfigLoader
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.items.ItemSingleton
import com.talnemex.v3.items.ProgramEventItem
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.EventType
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.TvGuideChannelViewHolder
import com.talnemex.widgets.AppCompatProgressBar
import java.util.Date

class TvGuideView(rootView: View, private val router: Router) : MvpView<GuideView>(), GuideLoader {
    private val timelineLayout: LinearLayout = rootView.findViewById(ViewIds.timelineLayout)
    private val offlineLabel: TextView = rootView.findViewById(ViewIds.offlineLabel)
    private val emptyStubLabel: TextView? = rootView.findViewById(ViewIds.emptyStubLabel)
    private val loadingIndicator: AppCompatProgressBar = rootView.findViewById(ViewIds.loadingIndicator)
    private val holder: TvGuideHolder<ShortChannelItem, ProgramEventItem>

    init {
        // The window runs from pastDaysCount days before today to futureDaysCount days after,
        // measured from the Ntp clock rather than the device clock.
        val pastDaysCount = ConfigLoader.currentConfig.epgPageDaysBackward
        val futureDaysCount = ConfigLoader.currentConfig.epgPageDaysForward
        val now = Ntp.getInstance(appContext).currentTimeMillis()

        // Gives one offset per day index in ascending order. With 2 days back and 3 forward, that
        // is indices -2 through 3, or six days. first() and last() need this range to be
        // non-empty.
        val startOfDayOffsets = (-pastDaysCount..futureDaysCount).map { EventTimes.startOfDayOffset(it, now) }
        val startOfDayOffset = startOfDayOffsets.first()
        // Adding one day to the last day's offset closes the window at the end of the final day.
        val endOfDayOffset = startOfDayOffsets.last() + DateUtils.DAY_IN_MILLIS

        startOfDayOffsets.forEach {
            val dayView = timelineLayout.inflate(LayoutIds.item_tv_guide_timeline_day)
            val day = Date(it)
            dayView.findViewById<TextView>(ViewIds.dayOfMonth).text = DateFormatter.formatDayMonth(day)
            dayView.findViewById<TextView>(ViewIds.dayOfWeek).text = DateFormatter.formatWeekDay(day)
        }

        val list = rootView.findViewById<RecyclerView>(ViewIds.grid)
        // The presenter expects the end position of the visible range, not its size
        list.addVisibleItemsPositionsListener { firstPosition, visibleCount ->
            presenterOf()?.showRange(firstPosition, visibleCount + firstPosition)
        }
        val timelineScroll = rootView.findViewById<TvGuideTimelineScrollView>(ViewIds.timelineScroll)
        val liveButton = rootView.findViewById<TextView>(ViewIds.liveButton)
        val currentTimeView = rootView.findViewById<TextView>(ViewIds.currentTimeLabel)

        // The loading placeholder row uses the item_loading layout. Channel rows get a holder that
        // routes media and event taps to content details and channel taps to the presenter.
        val adapter = DiffListAdapter.create {
            register<ItemSingleton>(LayoutIds.item_loading) {
                ItemHolder<ItemSingleton>(it)
            }
            addHolder(TvGuideChannel::class.java, LayoutIds.item_tv_guide_channel, null, false, { _, itemView ->
                TvGuideChannelViewHolder(
                    itemView,
                    { mediaItem -> router.showContentDetails(mediaItem.identity, mediaItem) },
                    { guideEvent ->
                        router.showContentDetails(guideEvent.identity)
                        // Any event other than the current one also asks the presenter to show
                        // loading. The current event only opens details.
                        if (guideEvent.eventType != EventType.CURRENT) presenterOf()?.showLoading()
                    },
                    { guideEvent -> presenterOf()?.showChannel(guideEvent) })
            }, null)
        }

        // Reads the clock on every call, so the holder sees the current time rather than the
        // construction time.
        val timeProvider = { Ntp.getInstance(appContext).currentTimeMillis() }
        // Gives the pixel width of one timeline day as the day width plus one divider. For
        // example, 300 + 1 = 301.
        val timelineDayWidth = resources.getDimensionPixelSize(Dimen.tv_grid_timeline_day_width) + resources.getDimensionPixelSize(Dimen.list_divider_size)
        holder = TvGuideHolder(list, timelineScroll, currentTimeView, liveButton, adapter, timeProvider, ItemSingleton, timelineDayWidth, {
            presenterOf()?.setLoading(it)
        }, {
            presenterOf()?.setEmpty(it)
        }, {
            presenterOf()?.showDate(it)
        }, startOfDayOffset, endOfDayOffset)
    }

    override fun loadGuide(mayOfflineState: MayOfflineState<TvGuideState<ShortChannelItem, ProgramEventItem>>) {
        val state = mayOfflineState.state

        val isEmpty = state.items.isEmpty()
        val isLoading = state.isLoading
        val isOffline = mayOfflineState.isOffline

        // Labels show only when there are no items. Offline takes priority, then loading shows the
        // indicator, and otherwise the empty stub shows, which may be absent from the layout. When
        // items are present, all three are hidden.
        offlineLabel.setVisible(isOffline && isEmpty)
        emptyStubLabel?.setVisible(!isLoading && isEmpty && !isOffline)
        loadingIndicator.setVisible(isLoading && isEmpty && !isOffline)

        holder.bindState(state)
    }
}
