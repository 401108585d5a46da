package com.talnemex.fragment

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import app.common.mvvm.fragment.BaseMvvmFragment
import app.common.util.extensions.view.setVisible
import com.talnemex.activity.PageActivity
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.PageItem

abstract class BasePageFragment<T : ViewDataBinding, V : ViewModel>(layoutId: Int, dataClass: Class<V>) : BaseMvvmFragment<T, V>(layoutId, dataClass), ToolbarHost {
    private var pageHost: PageActivity? = null

    /**
     * Subclasses cannot assign toolbar or title directly; title changes go through setTitle.
     */
    final override var toolbar: Toolbar? = null
        private set
    final override var title: String? = null
        private set
    override val isBackVisible: Boolean = false

    override fun D0(hidden: Boolean) {
        super.D0(hidden)
        // The view is null before it is created, so onViewCreated sets the starting visibility
        // again.
        view?.setVisible(!hidden)
    }

    override fun O0() {
        super.O0()
        pageHost?.applyFragmentState(this)
    }

    protected fun setTitle(title: String?) {
        this.title = title
    }

    override fun n0(savedInstanceState: Bundle?) {
        super.n0(savedInstanceState)
        // Stays null when the activity is not a PageActivity, so O0 then skips applyFragmentState.
        pageHost = activity as? PageActivity
    }

    override fun t0(savedInstanceState: Bundle?) {
        super.t0(savedInstanceState)
        readTitleFromArguments()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(ViewIds.toolbar)
        this.view?.setVisible(!e0())
    }

    protected open fun readTitleFromArguments() {
        // Title stays null when "item" is absent or is not a PageItem.
        val item = arguments?.getSerializable("item") as? PageItem
        title = item?.info?.name
    }
}
