/*
 * Pairs a FilterView and a TvGuideView, built on the same root view, as the two parts of a guide
 * data source.
 */
package com.talnemex.v3.view

import android.view.View
import com.talnemex.mvp.MvpView
import com.talnemex.v3.navigation.Router
import g.d.s.contracts.GuideDataSource

class FilterGuideView(rootView: View, router: Router) : MvpView<Any>(), GuideDataSource {
    override val contract = FilterView(rootView)
    override val guideLoader = TvGuideView(rootView, router)
}
