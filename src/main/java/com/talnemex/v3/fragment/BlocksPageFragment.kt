/*
 * Shows a blocks page described by a PageItem.Blocks argument stored under "item", either as a
 * top-level screen or as a navigation subpage. onCreate reads the subpage flag before calling
 * super, so the flag is already set for any later setupToolbar, isActionBarVisible or createView
 * call. The flag decides whether this fragment sets up its toolbar and whether the action bar
 * shows, and BlocksPageView receives it too.
 */
package com.talnemex.v3.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.talnemex.smartphone.R
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.navigation.RouterImpl
import com.talnemex.v3.presenter.BlocksPagePresenter
import com.talnemex.v3.view.BlocksPageView

class BlocksPageFragment : BaseScreenFragment<BlocksPagePresenter, BlocksPageView>() {
    override fun getLayoutRes(): Int = R.layout.fragment_blocks

    private var isSubpage: Boolean = false

    /**
     * Only a top-level page runs the base toolbar setup.
     */
    override fun setupToolbar() {
        if (!isSubpage) {
            super.setupToolbar()
        }
    }

    override fun isActionBarVisible(): Boolean {
        return isSubpage
    }

    override fun createMvpPresenter(): BlocksPagePresenter {
        // Throws NullPointerException when "item" is absent or is not a PageItem.Blocks.
        val info = (arguments?.getSerializable("item") as? PageItem.Blocks)!!
        return BlocksPagePresenter(info)
    }

    override fun createView(view: View, activity: FragmentActivity) = BlocksPageView(
        view.findViewById(R.id.grid),
        view.findViewById(R.id.loadingIndicator),
        view.findViewById(R.id.offlineLabel),
        view.findViewById(R.id.border),
        isSubpage,
        navigation = RouterImpl(activity)
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing flag or a missing arguments bundle gives false, which means a top-level page.
        isSubpage = arguments?.getBoolean("is_navigation_subpage") == true
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
