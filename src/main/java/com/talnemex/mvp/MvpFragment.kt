package com.talnemex.mvp

import android.view.View
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import com.talnemex.mvp.inflation.ViewInflater

/**
 * Base android fragment which is attached to presenter. Inflates view by layout resource
 */
abstract class MvpFragment<TPresenter : IMvpPresenter<*>, TView> : MvpFragmentBase<TPresenter, TView>() {
    @LayoutRes
    protected abstract fun getLayoutRes(): Int
    protected abstract fun createView(view: View, activity: FragmentActivity): TView

    /**
     * Final, so subclasses supply only the layout id and binding; the view always comes from the
     * given inflater before createView sees it.
     */
    final override fun createMvpView(inflater: ViewInflater, activity: FragmentActivity): TView =
        createView(inflater.inflate(getLayoutRes()), activity)
}
