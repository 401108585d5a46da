/*
 * Shows one FAQ tab per question platform. Each showPlatforms call installs a fresh pager adapter
 * over the list and relinks the tabs. Tab titles come from platform names, and each page is a
 * FaqTabFragment for that platform's id.
 */
package com.talnemex.v3.view

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.QuestionPlatformsView
import com.talnemex.v3.fragment.FaqTabFragment
import com.talnemex.v3.items.QuestionPlatform

class PlatformsTabsView(private val activity: FragmentActivity,
                        private val pager: ViewPager,
                        private val tabLayout: TabLayout) : MvpView<Any>(), QuestionPlatformsView {

    override fun showPlatforms(platforms: List<QuestionPlatform>) {
        pager.adapter = PlatformsPagerAdapter(activity.supportFragmentManager, activity, platforms)
        tabLayout.setupWithViewPager(pager)
    }

    /**
     * The state adapter may destroy fragments of pages away from the current one and keep only
     * their saved state.
     */
    class PlatformsPagerAdapter(fragmentManager: FragmentManager, context: Context, private val platforms: List<QuestionPlatform>) : androidx.fragment.app.FragmentStatePagerAdapter(fragmentManager) {
        override fun getPageTitle(i: Int): CharSequence? {
            // The index must lie within the platform list; the pager asks only for positions below
            // getCount.
            return platforms[i].name
        }

        override fun getCount(): Int {
            return platforms.size
        }

        override fun getItem(i: Int): Fragment {
            return FaqTabFragment.newInstance(platforms[i].id)
        }
    }
}
