package com.talnemex.v3.contract

/**
 * View with some loading state
 */
interface LoadingView {
    /**
     * Leaves the loading state; showEmpty is the counterpart when nothing loaded.
     */
    fun showContent()

    fun showEmpty()
}
