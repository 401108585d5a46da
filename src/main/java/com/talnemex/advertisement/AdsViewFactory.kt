package com.talnemex.advertisement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Returning null means no ad view for that place; AdsViewRegistry passes that null on to callers.
 */
interface AdsViewFactory {
    /**
     * Create ad view for [adsPlace]
     * @param rootView - parent view
     * @param layoutId - ad view layout id
     * @param adsPlace - ad place
     * @param inflater - layout inflater to use
     */
    fun createView(
        rootView: ViewGroup,
        layoutId: Int,
        adsPlace: AdsPlace,
        adSpace: String?,
        inflater: LayoutInflater?
    ): View?
}
