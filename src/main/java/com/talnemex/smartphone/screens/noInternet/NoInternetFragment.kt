/*
 * Shows the offline screen as a fragment inside the shared screen framework. It supplies the
 * layout, a fresh presenter, and a view built over the inflated root with a router for the host
 * activity. At creation it asks to take part in the options menu and sets the short app name as
 * the title. When the menu is built it hides the search item.
 */
package com.talnemex.smartphone.screens.noInternet

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.fragment.BaseScreenFragment
import com.talnemex.v3.navigation.RouterImpl

class NoInternetFragment : BaseScreenFragment<NoInternetScreenPresenter, NoInternetScreenView>() {

    override fun getLayoutRes() = LayoutIds.fragment_no_internet

    override fun createMvpPresenter(): NoInternetScreenPresenter = NoInternetScreenPresenter()

    override fun createView(view: View, activity: FragmentActivity) =
            NoInternetScreenView(
                    router = RouterImpl(activity),
                    rootView = view
            )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call, onCreateOptionsMenu is not invoked, and the search item would stay
        // visible.
        setHasOptionsMenu(true)
        setTitleRes(StringResourceIds.app_name_short)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Search is hidden here because it has no use while offline.
        menu.findItem(ViewIds.menu_search).isVisible = false
    }
}
