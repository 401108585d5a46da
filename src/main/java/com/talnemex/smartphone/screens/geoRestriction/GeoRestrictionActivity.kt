/*
 * Shows the geo restriction screen: an MVP activity pairing GeoRestrictionPresenter with a view
 * built on this activity's router.
 */
package com.talnemex.smartphone.screens.geoRestriction

import com.talnemex.mvp.inflation.ActivityHost
import com.talnemex.v3.activity.MvpActivity
import com.talnemex.v3.navigation.RouterImpl

class GeoRestrictionActivity : MvpActivity<GeoRestrictionPresenter, GeoRestrictionView>() {

    override fun createPresenter() = GeoRestrictionPresenter()

    override fun createView() = GeoRestrictionView(RouterImpl(this), ActivityHost(this))
}
