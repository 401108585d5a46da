package com.talnemex.v3.activity

import android.app.Activity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.talnemex.mvp.MvpPresenter
import com.talnemex.utils.ResourceIds
import com.talnemex.v3.view.ViewContext

/**
 * Activity for binding view in data bindings for MVP views.
 * @param TPresenter is presenter used for activity
 * @param TView is view bound to the activity
 */
abstract class DataBindingMvpActivity<TPresenter : MvpPresenter<TView>, TView> :
    MvpActivity<TPresenter, TView>(), ViewContext {

    /**
     * Exposes this activity as the ViewContext that is passed to createView.
     */
    override val activity: Activity
        get() = this

    /**
     * Must name a data-binding layout, because its generated binding receives the view variable.
     */
    protected abstract fun getLayoutId(): Int

    /**
     * Sets the layout as content view and binds the created view to its variable
     */
    override fun createView(): TView {
        // Setting the content view first means the layout is already inflated when createView
        // runs.
        val binding = DataBindingUtil.setContentView<ViewDataBinding>(this, getLayoutId())
        val view = createView(this)
        // setVariable reports false when the layout declares no such variable, and the result is
        // ignored here.
        binding.setVariable(ResourceIds.resourceId, view)
        return view
    }

    /**
     * Create view that will be bound to data binding variable
     */
    protected abstract fun createView(viewContext: ViewContext): TView
}
