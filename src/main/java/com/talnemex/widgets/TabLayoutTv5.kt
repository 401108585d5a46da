package com.talnemex.widgets

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.tabs.TabLayout

/**
 * The tab strip used by the app's paged screens.
 */
class TabLayoutTv5(context: Context, attrs: AttributeSet?) : TabLayout(context, attrs)
