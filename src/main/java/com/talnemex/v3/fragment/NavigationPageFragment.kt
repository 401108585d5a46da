/*
 * Shows a navigation page whose children are switched through a pager and either tabs or a chips
 * list. onCreate reads the Type from the "type" argument before calling super, falling back to
 * TABS. That Type picks the layout and decides whether the base toolbar is set up.
 * NavigationPageView receives it along with the PageItem.Navigation argument.
 */
package com.talnemex.v3.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.smartphone.R
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.presenter.NavigationPagePresenter
import com.talnemex.v3.view.NavigationPageView

class NavigationPageFragment : BaseScreenFragment<NavigationPagePresenter, NavigationPageView>() {
    enum class Type {
        TABS,
        CHIPS
    }

    /**
     * Set in onCreate. Reading it earlier, for example through getLayoutRes, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var type: Type

    /**
     * Each type inflates its own layout resource.
     */
    override fun getLayoutRes(): Int = when (type) {
        Type.TABS -> R.layout.fragment_navigation_page
        Type.CHIPS -> R.layout.fragment_navigation_page_chips
    }

    override fun setupToolbar() {
        if (type == Type.TABS) {
            super.setupToolbar()
        }
    }

    override fun createMvpPresenter(): NavigationPagePresenter {
        return NavigationPagePresenter()
    }

    override fun createView(view: View, activity: FragmentActivity) = NavigationPageView(
        childFragmentManager,
        view.findViewById(R.id.pager),
        view.findViewById(R.id.tabLayout),
        view.findViewById<View>(R.id.chipsList) as? RecyclerView,
        type,
        (arguments?.getSerializable("item") as? PageItem.Navigation)!!
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        @Suppress("UNCHECKED_CAST")
        type = (arguments?.getSerializable("type") as? Type) ?: Type.TABS
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
