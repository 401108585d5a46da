package com.talnemex.v3.fragment

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import com.talnemex.activity.PageActivity
import com.talnemex.fragment.ToolbarHost
import com.talnemex.mvp.IMvpPresenter
import com.talnemex.mvp.MvpFragment
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.PageItem
import common.android.ui.extensions.view.ViewUtils

/**
 * Base for screens that report their toolbar, title and back-button state through ToolbarHost. The
 * action bar is always reported as hidden.
 */
abstract class BaseScreenFragment<TPresenter : IMvpPresenter<*>, TView : Any> : MvpFragment<TPresenter, TView>(),
    ToolbarHost {

    /**
     * Set in n0 and stays null if the activity is not a PageActivity.
     */
    private var hostActivity: PageActivity? = null
    private var navigationEnabled = false
    private var title: String? = null

    private var toolbar: Toolbar? = null
        private set


    /**
     * Hides the root view while menuVisible is false. Before the view exists this does nothing, so
     * onViewCreated sets visibility again.
     */
    override fun D0(menuVisible: Boolean) {
        super.D0(menuVisible)
        view?.let { ViewUtils.setHidden(it, !menuVisible) }
    }

    override fun O0() {
        super.O0()
        // Skipped when hostActivity is null.
        hostActivity?.applyFragmentState(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(ViewIds.toolbar)
        this.view?.let { ViewUtils.setHidden(it, !e0()) }
    }

    protected fun setNavigationEnabled(navigationEnabled: Boolean) {
        this.navigationEnabled = navigationEnabled
    }

    protected fun setTitleRes(@StringRes resId: Int) {
        setTitle(getString(resId))
    }

    protected fun setTitle(title: String?) {
        this.title = title
    }

    protected open fun loadTitleFromItem() {
        // Stays null if there are no arguments, no "item" entry, or the entry is not a PageItem.
        title = (arguments?.getSerializable("item") as? PageItem)?.info?.name
    }

    override fun getToolbar() = toolbar

    override fun getTitle() = title

    override fun isBackVisible() = navigationEnabled

    override fun isActionBarVisible(): Boolean = false

    override fun n0(savedInstanceState: Bundle?) {
        super.n0(savedInstanceState)
        hostActivity = activity as? PageActivity
    }

    override fun t0(savedInstanceState: Bundle?) {
        super.t0(savedInstanceState)
        // A subclass that calls setTitle after super.t0 replaces this item-derived title.
        loadTitleFromItem()
    }
}
