/*
 * FAQ screen with platform tabs. PlatformsTabsView gets this activity, the pager and the tab
 * layout, and FaqPlatformsPresenter is its presenter.
 */
package com.talnemex.v3.activity

import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.contract.QuestionPlatformsView
import com.talnemex.v3.presenter.FaqPlatformsPresenter
import com.talnemex.v3.view.PlatformsTabsView

class FaqActivity : MvpActivity<FaqPlatformsPresenter, QuestionPlatformsView>() {

    override fun createPresenter(): FaqPlatformsPresenter = FaqPlatformsPresenter()

    override fun createView(): QuestionPlatformsView {
        setContentView(LayoutIds.activity_faq)
        return PlatformsTabsView(this, findViewById(ViewIds.pager), findViewById(ViewIds.tabLayout))
    }
}
