/*
 * Screen-state callbacks: show empty, content or retry, hide loading, close.
 */
package com.talnemex.v3.contract

interface ContentView2 {
    fun showEmpty()

    fun hideLoading()

    fun showContent()

    fun showRetry()

    fun close()
}
