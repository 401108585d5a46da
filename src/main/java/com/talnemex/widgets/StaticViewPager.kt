/*
 * A pager whose pages are its own child views from the layout, rather than views an adapter
 * creates. On attach it installs an adapter over those children and raises the offscreen limit to
 * keep them all. Page titles come from titles by position.
 */
package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

class StaticViewPager(context: Context, attrs: AttributeSet?) : ViewPagerTv6(context, attrs) {
    var titles: List<String> = emptyList()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Example: 3 children give a limit of 2, so no page is torn down.
        offscreenPageLimit = childCount - 1
        adapter = TitleAdapter()
    }

    private inner class TitleAdapter : PagerAdapter() {
        override fun getCount(): Int {
            return childCount
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Returns the existing child without adding it, which matches the identity check in
            // isViewFromObject.
            return container.getChildAt(position)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            // Positions past the end of titles give a null title.
            return titles.getOrNull(position)
        }

        /**
         * Empty, so children stay in the pager when pages move out of range.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }
    }
}
