/*
 * Declares the display states a filter screen switches between, plus reset, messages, and expand
 * or collapse.
 */
package com.talnemex.v3.contract

interface FilterScreen {
    fun reset()
    fun showMessage(value: String)
    fun showLoading()
    fun showOffline()
    fun showContent()
    fun showEmpty()
    fun expand()
    fun collapse()
}
