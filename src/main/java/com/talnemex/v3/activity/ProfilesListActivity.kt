/*
 * Profiles list screen: it gives the data-binding MVP base the layout id, a new
 * ProfilesListPresenter and a ProfilesView built from the base's ViewContext with a router bound
 * to this activity, then sets the title.
 */
package com.talnemex.v3.activity

import android.os.Bundle
import com.talnemex.smartphone.R
import com.talnemex.v3.contract.ProfileView
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.ProfilesListPresenter
import com.talnemex.v3.view.ProfilesView
import com.talnemex.v3.view.ViewContext

/**
 * The account's profiles: tapping one edits it, the last item adds a new one.
 */
class ProfilesListActivity : DataBindingMvpActivity<ProfilesListPresenter, ProfileView>() {
    override fun getLayoutId() = R.layout.activity_profile_users

    override fun createPresenter() = ProfilesListPresenter()

    override fun createView(viewContext: ViewContext): ProfileView = ProfilesView(viewContext, RouterImpl(this))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set only after the required super call has run.
        setTitle(R.string.profiles_management)
    }
}
