/*
 * Inflates each layout into one shared FrameLayout, emptying it first, so rootView holds only the
 * latest layout.
 */
package com.talnemex.mvp.inflation

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.LayoutRes

/**
 * Inflates layouts into a reusable [FrameLayout] root
 */
open class InflaterView(private val inflater: LayoutInflater) :
    ViewInflater {
    val rootView = FrameLayout(inflater.context)

    override fun inflate(@LayoutRes layoutRes: Int): View {
        // With attachToRoot set to true, LayoutInflater returns the root, so callers get rootView
        // itself rather than the inflated child.
        return rootView.also(FrameLayout::removeAllViews).let { root ->
            inflater.inflate(layoutRes, root, true)
        }
    }
}
