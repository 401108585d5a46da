/*
 * Hosts the continue-watching screen: it supplies the layout, creates a ContinueWatchingPresenter,
 * and builds a ContinueWatchingView whose toolbar title comes from the "title" argument. Back
 * presses and the options menu are passed on to the presenter and the view.
 */
package com.talnemex.smartphone.screens.continuewatching

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.MenuRes
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.v3.fragment.BaseScreenFragment
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.utils.BackPressHandler

class ContinueWatchingFragment : BaseScreenFragment<ContinueWatchingPresenter, ContinueWatchingView>(), BackPressHandler {

    /**
     * Back is consumed only when the presenter reports that it cleared a selection; with no
     * presenter this returns false, so normal back navigation runs.
     */
    override fun handleBackPress(): Boolean {
        return presenter?.clearSelection() ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        setNavigationEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Items already in the menu are hidden so that only this screen's menu, inflated next,
        // shows. The view then wires up its edit and delete items.
        repeat(menu.size()) {
            menu.getItem(it).isVisible = false
        }
        inflater.inflate(MenuRes.continue_watching_menu, menu)
        delegate.view?.setupMenu(menu)
    }

    override fun getLayoutRes(): Int = LayoutIds.fragment_continue_watching

    override fun createMvpPresenter(): ContinueWatchingPresenter = ContinueWatchingPresenter()

    override fun createView(view: View, activity: FragmentActivity): ContinueWatchingView = ContinueWatchingView(
        view = view,
        router = RouterImpl(activity),
        title = arguments?.getString("title") ?: getString(StringResourceIds.continue_watching)
    )
}
