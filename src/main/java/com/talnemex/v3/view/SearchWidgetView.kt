/*
 * Connects a MaterialSearchView and a suggestion list to a search presenter and a router. While
 * the field is open, typing sends the query to the presenter, which answers through showState with
 * the suggestions for the list. Submitting a query or picking a suggestion asks the presenter to
 * navigate through the router and then closes the search. closeSearch hides the widget, the list
 * and the suggestions together, and the menu item given to attachMenuItem opens the widget and the
 * list. onAttach gives the presenter a suggestion provider when the presenter is a
 * SearchWidgetPresenter.
 */
package com.talnemex.v3.view

import android.content.Intent
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R
import com.talnemex.utils.SearchSuggestionProvider
import com.talnemex.v3.items.SearchSuggestionItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.SearchResultViewHolder
import com.talnemex.widgets.MaterialSearchView
import g.d.s.contracts.SearchState
import g.d.s.contracts.SearchView
import g.d.s.contracts.SuggestionView

/**
 * Search field over the toolbar (opened by the menu item) with the suggestion list under it in
 * searchLayout. The list is shown while the field is open.
 */
class SearchWidgetView(
    private val activity: FragmentActivity,
    private val searchLayout: LinearLayout,
    private val searchView: MaterialSearchView,
    searchResult: RecyclerView,
    private val router: Router
) : MvpView<SuggestionView>(), SearchView {

    /**
     * Built from the activity here and passed to the presenter in onAttach.
     */
    private val suggestionProvider = SearchSuggestionProvider(activity)

    /**
     * A suggestion click opens it through the presenter and router, then closes the search.
     */
    private val adapter = DiffListAdapter.create {
        register<SearchSuggestionItem>(R.layout.item_search_suggestion) { view ->
            SearchResultViewHolder(view) { presenter?.openSuggestion(it, router) ; closeSearch() }
        }
    }

    init {
        searchResult.layoutManager = LinearLayoutManager(activity)
        searchResult.adapter = adapter
        // Without a toolbar under this id, opening and closing the search shows or hides no
        // toolbar.
        activity.findViewById<Toolbar?>(R.id.toolbar)?.let { searchView.attachToolbar(it) }
        searchView.setOnQueryTextListener(object : MaterialSearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                // The submitted text goes to the presenter before openSearch asks it to navigate.
                presenter?.showQuery(query)
                presenter?.openSearch(router)
                closeSearch()
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // closeSearch empties the field; a closed widget keeps its suggestions hidden.
                if (searchView.isSearchOpen) presenter?.showQuery(newText) else presenter?.hideSuggestions()
                // The list follows the widget's open state on every text change.
                searchLayout.visibility = if (searchView.isSearchOpen) View.VISIBLE else View.GONE
                return true
            }
        })
    }

    /**
     * Only a SearchWidgetPresenter receives the provider. Any other presenter is left unchanged.
     */
    override fun onAttach() {
        super.onAttach()
        (presenter as? com.talnemex.v3.presenter.SearchWidgetPresenter)?.suggestionProvider = suggestionProvider
    }

    /**
     * A null menu item leaves this view with nothing that opens the search. The click is consumed.
     */
    fun attachMenuItem(menuItem: MenuItem?) {
        menuItem?.setOnMenuItemClickListener {
            searchView.showSearch()
            searchLayout.visibility = View.VISIBLE
            true
        }
    }

    private fun closeSearch() {
        // searchView.closeSearch empties the field while the widget is still open, so any change
        // callback from that may show searchLayout. Hiding the layout and the suggestions
        // afterwards leaves them hidden.
        searchView.closeSearch()
        searchLayout.visibility = View.GONE
        presenter?.hideSuggestions()
    }

    /**
     * The widget starts no activity for a result, so every result is left to the caller.
     */
    @Suppress("UNUSED_PARAMETER")
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    override fun showQuery(query: String) {
        // MaterialSearchView has no text setter; its field is its EditText child.
        val field = (0 until searchView.childCount).map(searchView::getChildAt).filterIsInstance<EditText>().firstOrNull()
        // An equal text is skipped, so a query the presenter echoes back does not fire the change
        // listener again. The cursor is placed at the end. Without an EditText child, nothing
        // happens.
        if (field != null && field.text.toString() != query) {
            field.setText(query)
            field.setSelection(query.length)
        }
    }

    override fun showState(state: SearchState) {
        when (state) {
            SearchState.EmptySearchState -> adapter.setItems(emptyList())
            is SearchState.Search -> adapter.setItems(state.suggestions)
        }
    }
}
