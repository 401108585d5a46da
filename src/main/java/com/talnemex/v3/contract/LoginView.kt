/*
 * Contract for a view that shows login errors and exposes a NavigationContract.
 */
package com.talnemex.v3.contract

interface LoginView {
    fun showLoginError(error: String)
    fun getLoginNavigation(): NavigationContract
}
