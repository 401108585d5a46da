package com.talnemex.advertisement

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Creates ad views through [factory] while ads are enabled
 */
object AdsViewRegistry {

    /**
     * Set by the ads module that provides the ad views.
     */
    var factory: AdsViewFactory? = null
    private var enabled = false

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun createView(
        rootView: ViewGroup,
        layoutId: Int,
        adsPlace: AdsPlace,
        adSpace: String? = null,
        inflater: LayoutInflater? = null
    ): View? {
        // Returns null when ads are disabled or no factory is set, so callers must handle a
        // missing ad view.
        return if (enabled) {
            factory?.createView(rootView, layoutId, adsPlace, adSpace, inflater)
        } else {
            null
        }
    }
}
