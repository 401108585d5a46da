/*
 * Renders the presenter's menu State as one flat list and turns row actions into ListEvents calls.
 * Page and profile rows both call onItemClick with their item. showProgress closes the drawer when
 * the activity is a BaseActivity and does nothing otherwise.
 */
package com.talnemex.v3.view

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.disableDefaultChangeAnimation
import com.talnemex.activity.BaseActivity
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.v3.items.MenuHeader
import com.talnemex.v3.navigation.Router
import g.d.s.contracts.ListEvents
import g.d.s.contracts.ListItem
import g.d.s.contracts.ProfileSelectionView
import g.d.s.contracts.State
import g.d.s.viewholders.AvatarViewHolder
import g.d.s.viewholders.PageViewHolder
import g.d.s.viewholders.ProfileViewHolder

/**
 * The drawer menu: the profile header, then the pages (or, in profile mode, the other profiles),
 * then the bottom items.
 */
class MainMenuView(
    private val activity: FragmentActivity,
    private val router: Router,
    list: RecyclerView
) : MvpView<ListEvents>(), ProfileSelectionView {
    override val navigation: Router
        get() = router

    /**
     * Built once from this activity's supportFragmentManager.
     */
    override val contract = PinCodeValidatorView(activity.supportFragmentManager)

    private val adapter = DiffListAdapter.create {
        // Header callbacks: the profiles toggle calls onLoadMore, the avatar calls onRefresh, and
        // sign-in calls onDismiss.
        register<MenuHeader>(LayoutIds.item_menu_header) {
            ProfileViewHolder(
                it,
                toggleProfilesMode = { presenter?.onLoadMore() },
                onAvatarClick = { presenter?.onRefresh() },
                signIn = { presenter?.onDismiss() }
            )
        }
        register<ListItem.Page>(LayoutIds.item_menu_page) { PageViewHolder(it) { item -> presenter?.onItemClick(item) } }
        register<ListItem.Profile>(LayoutIds.item_menu_profile) { AvatarViewHolder(it) { item -> presenter?.onItemClick(item) } }
    }

    init {
        list.layoutManager = LinearLayoutManager(list.context)
        list.disableDefaultChangeAnimation()
        list.adapter = adapter
    }

    override fun showState(state: State) {
        // The header always leads, then the primary and then the secondary items; e.g. a header, 5
        // pages and 2 bottom items give 8 rows.
        adapter.setItems(listOf(state.header) + state.primaryItems + state.secondaryItems)
    }

    /**
     * An update has no separate path and rebuilds the whole list the same way showState does.
     */
    override fun updateState(state: State) = showState(state)

    /**
     * A chosen item closes the drawer while the page opens.
     */
    override fun showProgress() {
        (activity as? BaseActivity)?.closeDrawer()
    }
}
