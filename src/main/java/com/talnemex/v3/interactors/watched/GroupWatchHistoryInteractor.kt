/*
 * Loads one page of watch history through GetWatchHistoryInteractor and turns it into a flat list
 * where date headers are interleaved with progress items. The chunk's next-page params and total
 * count are passed through unchanged.
 */
package com.talnemex.v3.interactors.watched

import android.text.format.DateFormat
import android.text.format.DateUtils
import app.paging2.ItemsChunk
import app.paging.contract.ChunkLoader
import app.res.config.StringIds
import com.talnemex.app.TvApplication
import com.talnemex.v3.items.ContentProgressItem
import com.talnemex.v3.items.ContentProgressSource
import com.talnemex.v3.items.ContinueWatchingHeader
import com.talnemex.v3.items.params.PaginationParams
import java.util.Date
import rx.Single

class GroupWatchHistoryInteractor : ChunkLoader<PaginationParams, Any> {
    /**
     * A missing date gives null. A date that falls today gives the localized "today" string. Any
     * other date gives a day, full month name and year label.
     */
    private fun formatDateLabel(date: Date?): String? {
        return when {
            date == null -> null
            DateUtils.isToday(date.time) -> TvApplication.instance.getString(StringIds.today)
            else -> DateFormat.format("d MMMM yyyy", date.time).toString()
        }
    }

    private fun groupByDate(list: List<ContentProgressSource>): List<Any> {
        val outList = ArrayList<Any>()
        var currentDate: ContinueWatchingHeader? = null
        list.forEach {
            val label = formatDateLabel(it.updatedAt)
            // A header is added only when the label differs from the last header's text, so only
            // consecutive items from the same day share a header. An item with no date gets no
            // header and leaves the current one in place.
            if (label != currentDate?.text) {
                if (label != null) {
                    currentDate = ContinueWatchingHeader(label)
                    outList.add(currentDate!!)
                }
            }
            outList.add(ContentProgressItem.fromItem(it))
        }
        return outList
    }

    private val getWatchedInteractor = GetWatchHistoryInteractor()

    /**
     * Headers are added only inside this page's list, so the first item of a new page gets its own
     * header even if its day continues from the previous page.
     */
    override fun interact(params: PaginationParams): Single<ItemsChunk<PaginationParams, Any>> =
            getWatchedInteractor.interact(params).map {
                ItemsChunk(groupByDate(it.items), it.nextChunkParams, it.possibleTotalCount)
            }
}
