/*
 * Declares a screen that shows loading or account options, closes, and exposes its Router.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.navigation.Router

interface NavigationScreen {
    fun showLoading()
    fun close()
    fun showAccountOptions(options: AccountOptions)
    fun router(): Router
}
