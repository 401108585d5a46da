/*
 * Switches between two optional views. Content shows the first view and hides the second, and
 * empty does the reverse. A null view is skipped.
 */
package com.talnemex.v3.view

import android.view.View
import app.ui.view.setVisible
import com.talnemex.v3.contract.LoadingView

class ToggleViewPair(private val firstView: View?, private val secondView: View? = null) : LoadingView {
    init {
        // Consumes every touch so nothing underneath receives it
        firstView?.setOnTouchListener { _, _ -> true }
    }

    override fun showContent() {
        firstView?.setVisible(true)
        secondView?.setVisible(false)
    }

    override fun showEmpty() {
        firstView?.setVisible(false)
        secondView?.setVisible(true)
    }
}
