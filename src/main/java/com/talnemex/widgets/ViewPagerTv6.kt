package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * The pager used by the app's screens.
 */
open class ViewPagerTv6(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs)
