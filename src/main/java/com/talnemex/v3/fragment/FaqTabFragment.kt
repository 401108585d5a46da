/*
 * Shows one FAQ tab as a question list with a loading indicator. newInstance stores a platform
 * string under "item", and createMvpPresenter reads it back to build FaqTabPresenter.
 */
package com.talnemex.v3.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.MvpFragment
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.contract.TournamentListView
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.FaqTabPresenter
import com.talnemex.v3.view.FaqTabView

class FaqTabFragment : MvpFragment<FaqTabPresenter, TournamentListView>() {
    override fun getLayoutRes(): Int = LayoutIds.fragment_faq_tab

    /**
     * If the fragment was created without newInstance, this is null, and the presenter receives
     * that null rather than failing.
     */
    override fun createMvpPresenter(): FaqTabPresenter = FaqTabPresenter(arguments?.getString("item"))

    override fun createView(view: View, activity: FragmentActivity): FaqTabView =
            FaqTabView(
                    loadingIndicator = view.findViewById(ViewIds.loadingIndicator),
                    list = view.findViewById(ViewIds.questionsList),
                    router = RouterImpl(activity))

    companion object {
        // Passing the platform through arguments lets it survive fragment recreation, because the
        // framework restores arguments, while constructor parameters would be lost.
        fun newInstance(platform: String): FaqTabFragment {
            val fragment = FaqTabFragment()
            val args = Bundle()
            args.putString("item", platform)
            fragment.arguments = args
            return fragment
        }
    }
}
