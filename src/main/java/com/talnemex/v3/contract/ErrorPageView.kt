/*
 * Contract for an error page that toggles login and retry buttons and chooses a no-connection,
 * server or empty state.
 */
package com.talnemex.v3.contract

interface ErrorPageView {
    fun showLoginButton()
    fun showRetryButton()
    fun hideLoginButton()
    fun hideRetryButton()
    fun showNoConnection()
    fun showServerError()
    fun showEmptyState()
}
