/*
 * Hosts the main menu: a MainMenuPresenter drives a MainMenuView typed as ProfileSelectionView.
 * The view is given the list from the layout and a router on the hosting activity.
 */
package com.talnemex.v3.fragment

import android.view.View
import androidx.fragment.app.FragmentActivity
import g.d.s.contracts.ProfileSelectionView
import com.talnemex.mvp.MvpFragment
import com.talnemex.smartphone.R
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.MainMenuPresenter
import com.talnemex.v3.view.MainMenuView

/**
 * Fragment which provides the main menu.
 */
class MainMenuFragment : MvpFragment<MainMenuPresenter, ProfileSelectionView>() {
    override fun getLayoutRes(): Int = R.layout.fragment_main_menu

    override fun createMvpPresenter(): MainMenuPresenter {
        return MainMenuPresenter()
    }

    override fun createView(view: View, activity: FragmentActivity) =
        MainMenuView(activity, router = RouterImpl(activity), list = view.findViewById(R.id.list))

    /**
     * When presenter is null the call is skipped, so refresh does nothing.
     */
    fun refresh() {
        presenter?.resumeProfileEvents()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
