/*
 * Shows the subpages of a navigation page in a ViewPager and builds one fragment per subpage,
 * chosen by its PageItem subtype. An optional TabLayout and an optional horizontal row of chips
 * both mirror the pager. Tapping a chip moves the pager to the page with the same id. While the
 * view is attached, a page-change listener marks the selected chip and scrolls it toward the
 * middle of the row. The pager's position is the single source of selection for both.
 */
package com.talnemex.v3.view

import android.view.ViewGroup
import androidx.core.view.MarginLayoutParamsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.features.filters.chips.ChipItem
import com.talnemex.smartphone.features.filters.chips.ChipViewHolder
import com.talnemex.smartphone.screens.singleCollection.SingleCollectionPageFragment
import com.talnemex.v3.activity.CollectionDetailsFragment
import com.talnemex.v3.fragment.BlocksPageFragment
import com.talnemex.v3.fragment.NavigationPageFragment
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.presenter.NavigationPagePresenter
import com.talnemex.widgets.ViewPagerTv6
import androidx.core.os.bundleOf as toBundle
import app.ui.recycler.disableDefaultChangeAnimation

class NavigationPageView(
    fragmentManager: FragmentManager,
    private val pager: ViewPagerTv6,
    private val tabLayout: TabLayout?,
    private val chipsList: RecyclerView?,
    type: NavigationPageFragment.Type,
    page: PageItem.Navigation
) : MvpView<NavigationPagePresenter>() {
    /**
     * The pager adapter and the chips index this list directly, so chip index and page position
     * always match.
     */
    val pages = page.subpages

    // behavior 1: only the current fragment is resumed
    private val pagerAdapter = object : FragmentPagerAdapter(fragmentManager, 1) {
        override fun getItem(position: Int): Fragment = createFragment(pages[position])
        override fun getCount(): Int = pages.size
        override fun getPageTitle(position: Int): CharSequence = pages[position].info.name
    }

    /**
     * Lazy, so the adapter is built on first use: in init when a chips list exists, or on the
     * first updateChips call.
     */
    private val chipsAdapter by lazy {
        DiffListAdapter.create {
            // A chip whose id matches no page yields -1 from indexOfFirst, which falls back to
            // page 0.
            register<ChipItem>(LayoutIds.item_selectable_chip) { v ->
                ChipViewHolder(v) { chip ->
                    pager.currentItem = pages.indexOfFirst { it.id == chip.id }.takeIf { it >= 0 } ?: 0
                }
            }
        }
    }

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            updateChips()
            updateChipScroll()
        }
    }

    /**
     * The adapter must be set on the pager before setupWithViewPager, because the tabs take their
     * titles from getPageTitle.
     */
    init {
        chipsList?.run {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            disableDefaultChangeAnimation()
            adapter = chipsAdapter
        }
        pager.adapter = pagerAdapter
        tabLayout?.setupWithViewPager(pager)
        // Only CHIPS pages fill the chips at start. Later page selections refresh them for any
        // type through the listener.
        if (type == NavigationPageFragment.Type.CHIPS) {
            updateChips()
        }
    }

    /**
     * The listener is registered only while attached and is removed before super.onDetach, so page
     * changes after detach never touch the chips.
     */
    override fun onAttach() {
        super.onAttach()
        pager.addOnPageChangeListener(pageChangeListener)
    }

    override fun onDetach() {
        pager.removeOnPageChangeListener(pageChangeListener)
        super.onDetach()
    }

    /**
     * Nested navigation subpages always open as CHIPS. A subtype not listed here gets an empty
     * Fragment.
     */
    fun createFragment(item: PageItem): Fragment = when (item) {
        is PageItem.Blocks -> BlocksPageFragment().apply {
            arguments = toBundle("item" to item, "is_navigation_subpage" to true)
        }

        is PageItem.Navigation -> NavigationPageFragment().apply {
            arguments = toBundle("item" to item, "type" to NavigationPageFragment.Type.CHIPS)
        }

        is PageItem.SingleCollection -> SingleCollectionPageFragment().apply {
            arguments = toBundle("item" to item, "is_navigation_subpage" to true)
        }

        is PageItem.CollectionDetails -> CollectionDetailsFragment().apply {
            arguments = toBundle("id" to item.collectionItem.id)
        }

        else -> Fragment()
    }

    fun updateChips() {
        // Marks only the chip whose index equals pager.currentItem. For example, with three pages
        // and current item 1, only the second chip is selected.
        chipsAdapter.setItems(pages.mapIndexed { index, pageItem ->
            ChipItem(pageItem.id, pageItem.info.name, null, index == pager.currentItem)
        })
    }

    private fun updateChipScroll() {
        // Scrolls only when the selected chip's view is already laid out, because
        // findViewByPosition returns null otherwise. The offset is half the free width. For
        // example, a 1080 list with 16 padding on each side, a 200 chip and 8 margins gives (1080
        // − 32 − 200 − 16) / 2 = 416, which centres the chip.
        chipsList?.let { list ->
            list.layoutManager?.findViewByPosition(pager.currentItem)?.let { currentView ->
                val offsetToCenter =
                    (list.width - list.paddingLeft - list.paddingRight - currentView.width -
                        ((currentView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginStart(it) } ?: 0) -
                        ((currentView.layoutParams as? ViewGroup.MarginLayoutParams)?.let { MarginLayoutParamsCompat.getMarginEnd(it) } ?: 0)) / 2
                (list.layoutManager as? LinearLayoutManager)?.scrollToPositionWithOffset(pager.currentItem, offsetToCenter)
            }
        }
    }
}
