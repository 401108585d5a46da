/*
 * Extends AuthView with opening settings, refreshing, and supplying a PageContract.
 */
package com.talnemex.v3.contract

interface SettingsView : AuthView {
    fun openSettings()

    fun getPageContract(): PageContract

    fun refresh()
}
