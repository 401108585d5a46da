/*
 * Shared base for search result screens that can be filtered by date; a subclass only supplies the
 * paging interactor. The query and the optional start and end dates come from the arguments and go
 * to FilterableByDateListPresenter. The presenter's two callbacks become local broadcasts through
 * TvBroadcastManager: one asks for the date filter dialog, the other updates it with the chosen
 * query and dates. Presenter, view and layout methods are final, so every subclass gets the same
 * screen.
 */
package com.talnemex.v3.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.paging.contract.ChunkLoader
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.searchByDate.FilterableByDateListPresenter
import com.talnemex.smartphone.screens.searchByDate.FilterableByDateListView
import com.talnemex.utils.TvBroadcastManager
import com.talnemex.v3.items.params.PaginatedSearchParams
import com.talnemex.v3.navigation.RouterImpl
import java.util.Date

abstract class SearchResultFragmentBase : BaseScreenFragment<FilterableByDateListPresenter, FilterableByDateListView>() {
    private val layoutResId = R.layout.fragment_search_results

    /**
     * Dates are stored as epoch-millisecond longs. containsKey tells an absent date, which gives
     * null, apart from a stored 0, which gives the epoch start. With no arguments bundle the
     * result is null.
     */
    private fun readDateArgument(key: String): Date? {
        return arguments?.let {
            if (it.containsKey(key)) Date(it.getLong(key)) else null
        }
    }

    final override fun createMvpPresenter(): FilterableByDateListPresenter {
        // A missing query reaches the presenter as an empty string.
        val query = arguments?.getString("query") ?: ""
        val startDate = readDateArgument("start_date")
        val endDate = readDateArgument("end_date")
        return FilterableByDateListPresenter(
            query,
            startDate,
            endDate,
            createInteractor(),
            { queryText, selectedStartDate, selectedEndDate ->
                sendUpdateFilterDatesIntent(queryText, selectedStartDate, selectedEndDate)
            }
        ) {
            // Trailing lambda, the last constructor argument; it broadcasts the request to show
            // the date filter dialog.
            sendShowFilterDatesIntent()
        }
    }

    final override fun createView(view: View, activity: FragmentActivity): FilterableByDateListView {
        return FilterableByDateListView(
            view.findViewById(R.id.dateFilter),
            view.findViewById(R.id.grid),
            view.findViewById(R.id.offlineLabel),
            view.findViewById(R.id.loadingIndicator),
            view.findViewById(R.id.emptyLabel),
            RouterImpl(activity)
        )
    }

    final override fun getLayoutRes(): Int = layoutResId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val query = arguments?.getString("query")
        // A blank or missing query falls back to the generic search string, so a query of "  "
        // shows that string.
        val title = if (!query.isNullOrBlank()) query else getString(R.string.search)
        setTitle(title)
        setNavigationEnabled(true)
    }

    /**
     * Called from createMvpPresenter. A subclass may return one reused instance, as
     * AudioshowsSearchResultFragment does.
     */
    abstract fun  createInteractor() : ChunkLoader<PaginatedSearchParams, *>

    private fun sendShowFilterDatesIntent() {
        val intent = Intent("show_filter_dates_dialog")
        TvBroadcastManager.getInstance().sendBroadcast(intent)
    }

    private fun sendUpdateFilterDatesIntent(query: String?, startDate: Date?, endDate: Date?) {
        val intent = Intent("update_filter_dates_dialog")
        // Null values are left out rather than stored, so a receiver tells an unset value from a
        // set one by whether the key exists. This uses the same "start_date" and "end_date" keys
        // that readDateArgument reads.
        query?.let { intent.putExtra("query", it) }
        startDate?.let { intent.putExtra("start_date", it.time) }
        endDate?.let { intent.putExtra("end_date", it.time) }
        TvBroadcastManager.getInstance().sendBroadcast(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
