/*
 * Base for screens whose content can be filtered through an options submenu. On onStop, the
 * current filters are stored in the host activity's intent. When the presenter is created they are
 * read back, so a recreated fragment starts with the last filters, or with an empty ContentFilters
 * if none were saved. The submenu is bound from both onCreateOptionsMenu and onViewCreated because
 * either may run first. bindFilterMenu does nothing until both the submenu and the delegate's view
 * exist.
 */
package com.talnemex.v3.fragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.SubMenu
import android.view.View
import com.talnemex.mvp.IMvpPresenter
import com.talnemex.smartphone.MenuRes
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.view.FilterView

abstract class FilterableFragment<TPresenter : IMvpPresenter<*>, TView : Any> : BaseScreenFragment<TPresenter, TView>() {
    private var filterMenu: SubMenu? = null
    // Filters are kept in the activity's intent under this key so they survive the fragment being stopped
    private val filterStateKey = "filter_state_${this::class.java.simpleName}"

    protected abstract fun createPresenter(predefinedFilters: ContentFilters): TPresenter

    protected abstract fun getFilterView(view: TView): FilterView?

    protected abstract fun getFilters(presenter: TPresenter): ContentFilters?

    private fun readFilters(): ContentFilters? =
            activity?.intent?.getSerializableExtra(filterStateKey) as? ContentFilters

    private fun bindFilterMenu() {
        filterMenu?.let { subMenu ->
            delegate.view?.run {
                getFilterView(this)?.fillSubMenu(subMenu)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Nothing is saved if no presenter was created.
        presenter?.also { presenter ->
            activity?.intent?.putExtra(filterStateKey, getFilters(presenter))
        }
    }

    /**
     * Declared final so subclasses can only build presenters through createPresenter, which always
     * receives the restored filters or an empty set.
     */
    final override fun createMvpPresenter(): TPresenter = createPresenter(readFilters() ?: ContentFilters())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindFilterMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is never called, and the filter submenu never gets
        // created or bound.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        activity?.run {
            menuInflater.inflate(MenuRes.menu_filter, menu)
            filterMenu = menu.findItem(ViewIds.filter).subMenu
            // This covers the case where the view already exists when the menu is created;
            // otherwise onViewCreated does the binding later.
            bindFilterMenu()
        }
    }
}
