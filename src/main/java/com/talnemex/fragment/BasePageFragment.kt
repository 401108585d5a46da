/*
 * Base for page fragments that act as their own toolbar host: the title comes from the "item"
 * PageItem in the arguments during onCreate, and the toolbar view is found in onViewCreated.
 * onResume then hands the fragment to the hosting PageActivity so it can take over toolbar and
 * title. The view's visibility follows the fragment's hidden state, both when the view is created
 * and on each hide or show.
 */
package com.talnemex.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import app.common.mvvm.fragment.BaseMvvmFragment
import app.ui.view.setVisible
import com.talnemex.activity.PageActivity
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.PageItem

abstract class BasePageFragment<T : ViewDataBinding, V : ViewModel>(layoutId: Int, dataClass: Class<V>) : BaseMvvmFragment<T, V>(layoutId, dataClass), ToolbarHost {
    private var pageHost: PageActivity? = null

    private var toolbar: Toolbar? = null
    private var title: String? = null

    /**
     * Null until onViewCreated has run, and also when the layout has no view with ViewIds.toolbar.
     */
    final override fun getToolbar() = toolbar

    final override fun getTitle() = title

    // PageActivity tags each page fragment with its page id.
    override fun getSubtitle(): String? = tag

    override fun isBackVisible() = false

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        view?.setVisible(!hidden)
    }

    override fun onResume() {
        super.onResume()
        // Runs after onCreate, onActivityCreated and onViewCreated, so title, pageHost and toolbar
        // are already set when the host reads them.
        pageHost?.onToolbarHostChanged(this)
    }

    protected fun setTitle(title: String?) {
        this.title = title
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Stays null when the activity is not a PageActivity, so onResume then skips
        // onToolbarHostChanged.
        pageHost = activity as? PageActivity
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        readTitleFromArguments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(ViewIds.toolbar)
        this.view?.setVisible(!isHidden)
    }

    protected open fun readTitleFromArguments() {
        val item = arguments?.getSerializable("item") as? PageItem
        title = item?.info?.name
    }
}
