package com.talnemex.widgets

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.google.android.material.tabs.TabLayout
import com.talnemex.app.TvApplication
import com.talnemex.smartphone.R.color as ColorIds

class DailyEventsOnTabSelectedListener(private val onSelected: (day: Int) -> Unit = {}) : TabLayout.OnTabSelectedListener {

    companion object {
        // Unselected titles get the part after the first line break tinted with the subtitle color
        fun format(title: String, selected: Boolean): CharSequence {
            return if (selected) {
                title
            } else {
                // Only the first line break counts; a title without one is left plain.
                val index = title.indexOf('\n')
                if (index == -1) {
                    title
                } else {
                    SpannableStringBuilder(title).apply {
                        // The tint runs from the break to the end of the title.
                        setSpan(ForegroundColorSpan(TvApplication.instance.resources.getColor(ColorIds.subtitle_color)), index, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        onSelected(tab.position)
        applyTitleStyle(tab, true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
        applyTitleStyle(tab, false)
    }

    private fun applyTitleStyle(tab: TabLayout.Tab, selected: Boolean) {
        // toString() drops any earlier span, so restyling never stacks tints; a null text leaves
        // the tab untouched.
        tab.text?.let { title ->
            tab.text = format(title.toString(), selected)
        }
    }
}
