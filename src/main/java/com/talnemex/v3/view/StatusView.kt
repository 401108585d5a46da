/*
 * Tracks whether navigation is shown. The show and hide callbacks set isActive first and then
 * invoke onStatusChanged, so the callback reads the updated value.
 */
package com.talnemex.v3.view

import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.NavigationContract

class StatusView(private val onStatusChanged: () -> Unit) : MvpView<Any>(), NavigationContract {
    var isActive: Boolean = true
        private set

    private fun setActive(accepted: Boolean) {
        isActive = accepted
        onStatusChanged()
    }

    override fun onShowNavigation() = setActive(true)

    override fun onHideNavigation() = setActive(false)
}
