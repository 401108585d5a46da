/*
 * Fragment base that ties a presenter to the fragment's lifecycle through MvpLifecycle, which is
 * created lazily on first use. onCreateView builds the MVP view from an inflater wrapper and hands
 * it to the delegate, and onDestroyView clears it again. Hide and show changes and the
 * user-visible hint both feed setHidden, so the delegate can detach the presenter while the page
 * is off screen.
 */
package com.talnemex.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.inflation.InflaterView
import com.talnemex.mvp.inflation.ViewInflater

abstract class MvpFragmentBase<TPresenter : IMvpPresenter<*>, TView> : Fragment() {

    protected open val delegate: MvpLifecycle<TPresenter, TView> by lazy {
        MvpLifecycle.withFragmentLifecycle<TPresenter, TView>(this) { createMvpPresenter() }
    }

    private fun refreshLifecycle() {
        // A page not visible to the user counts as hidden, which keeps the presenter detached while the
        // fragment is off screen.
        delegate.setHidden(isHidden || !userVisibleHint)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        delegate.clearView()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        refreshLifecycle()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        refreshLifecycle()
    }

    protected open fun createRootView(inflater: LayoutInflater): InflaterView {
        return InflaterView(inflater)
    }

    val presenter: TPresenter? get() = delegate.presenter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without an attached activity, no MVP view is built and setView is skipped; a bare empty
        // View is returned instead.
        val activity = activity ?: return View(inflater.context)
        val inflaterView = createRootView(inflater)
        delegate.setView(createMvpView(inflaterView, activity))
        return inflaterView.rootView
    }

    protected abstract fun createMvpPresenter(): TPresenter

    /**
     * @return MVP view or null if it's not actual
     */
    protected abstract fun createMvpView(inflater: ViewInflater, activity: FragmentActivity): TView?
}
