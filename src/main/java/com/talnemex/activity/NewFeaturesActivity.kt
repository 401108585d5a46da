/*
 * Shows FeaturesHelper's features in a ViewPager, one NewFeatureFragment for each, then marks them
 * as seen.
 */
package com.talnemex.activity

import android.os.Bundle
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.talnemex.fragment.NewFeatureFragment
import com.talnemex.smartphone.R
import com.talnemex.utils.FeaturesHelper

/**
 * "What's new": one page per feature not seen yet. Shown features are then marked as seen.
 */
class NewFeaturesActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_features)
        val helper = FeaturesHelper()
        val features = helper.features
        findViewById<ViewPager>(R.id.pager).adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            // Each page's fragment is built from the list that was read once above.
            override fun getItem(position: Int) = NewFeatureFragment.newInstance(features[position])

            override fun getCount() = features.size
        }
        // This runs as soon as the pager is set up, so every listed feature counts as seen even if
        // its page is never opened.
        helper.saveSeenFeatures()
    }
}
