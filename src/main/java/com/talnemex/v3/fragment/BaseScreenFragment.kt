/*
 * Base for MVP page screens that also acts as their ToolbarHost: subclasses store a title and a
 * back-navigation flag, usually in onCreate, and the host reads them back through the getters.
 * onCreate first loads a title from the "item" argument, onViewCreated finds the toolbar and syncs
 * visibility, onActivityCreated captures the PageActivity, and every onResume asks that activity
 * to re-read this fragment as its toolbar host. The root view is hidden whenever the fragment's
 * menu is not visible.
 */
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
import app.ui.activity.view.extensions.ViewUtils

abstract class BaseScreenFragment<TPresenter : IMvpPresenter<*>, TView : Any> : MvpFragment<TPresenter, TView>(),
    ToolbarHost {

    /**
     * Set in onActivityCreated and stays null if the activity is not a PageActivity.
     */
    private var hostActivity: PageActivity? = null
    private var navigationEnabled = false
    private var title: String? = null

    private var toolbar: Toolbar? = null
        private set


    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Before the view exists this does nothing, which is why onViewCreated repeats the same
        // sync once the view is there.
        view?.let { ViewUtils.setHidden(it, !menuVisible) }
    }

    override fun onResume() {
        super.onResume()
        // hostActivity is null until onActivityCreated, so a host that is not a PageActivity is
        // never told about this fragment.
        hostActivity?.onToolbarHostChanged(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        this.view?.let { ViewUtils.setHidden(it, !isMenuVisible) }
    }

    protected open fun setupToolbar() {
        // Stays null if the layout has no view with this id, and getToolbar then returns null.
        toolbar = view?.findViewById(ViewIds.toolbar)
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
        // The title becomes null when the arguments, the "item" entry or its info are missing, or
        // when the entry is not a PageItem.
        title = (arguments?.getSerializable("item") as? PageItem)?.info?.name
    }

    override fun getToolbar() = toolbar

    override fun getTitle() = title

    // PageActivity tags each page fragment with its page id.
    override fun getSubtitle(): String? = tag

    override fun isBackVisible() = navigationEnabled

    override fun isActionBarVisible(): Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        hostActivity = activity as? PageActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A subclass that calls setTitle after super.onCreate replaces this item-derived title.
        loadTitleFromItem()
    }
}
