package com.talnemex.difflist

import android.view.View

/**
 * Alias for click handler. Receives clicked element and views which were clicked
 */
fun interface ClickHandler<T>{
    /**
     * Handles click for target element
     * @param item Target item
     * @param views Clicked views (from [ItemViewHolder.clickedViews])
     */
    fun onClick(item: T, views: List<View>)
}
