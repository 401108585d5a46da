/*
 * Lists the items from FavoriteMoviesPresenter using the same simple-list layout and ItemsListView
 * wiring as the favorite channels screen. Only the presenter and the default title differ.
 */
package com.talnemex.v3.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.FavoriteMoviesPresenter
import com.talnemex.v3.view.ItemsListView
import com.talnemex.widgets.AppCompatProgressBar
import com.talnemex.widgets.SelectiveScrollRecyclerView

class FavoriteMoviesFragment : BaseScreenFragment<FavoriteMoviesPresenter, ItemsListView>() {
    override fun getLayoutRes(): Int = LayoutIds.fragment_simple_list

    override fun createMvpPresenter(): FavoriteMoviesPresenter = FavoriteMoviesPresenter()

    override fun createView(view: View, activity: FragmentActivity): ItemsListView =
            ItemsListView(
                    itemsList = view.findViewById<SelectiveScrollRecyclerView>(ViewIds.grid),
                    loadingIndicator = view.findViewById<AppCompatProgressBar>(ViewIds.loadingIndicator),
                    offlineLabel = view.findViewById<TextView>(ViewIds.offlineLabel),
                    router = RouterImpl(activity))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setNavigationEnabled(true)
        // A "title" argument overrides the default; watch_later is used only when that argument or
        // the whole bundle is missing.
        val title = arguments?.getString("title") ?: getString(StringResourceIds.watch_later)
        setTitle(title)
    }
}
