/*
 * Adds a search-by-date menu item through an otherwise invisible fragment, but only when the
 * search_by_date_enabled boolean resource is set. Selecting the item shows filterDateHolder. Its
 * callback opens the search through the router only when a query or a date is present.
 * filterDateHolder is paused and resumed together with the fragment.
 */
package com.talnemex.smartphone.screens.searchByDate

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.talnemex.smartphone.BoolRes
import com.talnemex.smartphone.MenuRes
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.Log
import com.talnemex.v3.navigation.RouterImpl
import java.util.Date

class SearchByDateFragment : Fragment() {

    private var router: RouterImpl? = null

    /**
     * With all three values empty, no search is opened. The router stays null when the flag is off
     * or no activity existed in onCreate, and then the callback does nothing.
     */
    private val filterDateHolder = FilterDateHolder { query: String?, startDate: Date?, endDate: Date? ->
        if (query?.isNotEmpty() == true || startDate != null || endDate != null) {
            router?.showSearch(query, startDate, endDate)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == ViewIds.search_by_date) {
            // This needs a view context; with no view, the item is still reported as handled.
            view?.context?.let { filterDateHolder.show(it) }
            Log.debug(this, "onOptionsItemSelected search_by_date")
            return true
        }
        return super.onContextItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        filterDateHolder.onPause()
    }

    override fun onResume() {
        super.onResume()
        filterDateHolder.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The same flag is checked again in onCreateOptionsMenu, so the menu item is inflated only
        // when this setup branch ran.
        if (resources.getBoolean(BoolRes.search_by_date_enabled)) {
            activity?.let { router = RouterImpl(it) }
            setHasOptionsMenu(true)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        if (resources.getBoolean(BoolRes.search_by_date_enabled)) {
            inflater.inflate(MenuRes.search_by_date, menu)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            // hidden placeholder view; this fragment only contributes the options menu
            View(activity).apply {
                visibility = View.GONE
            }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
