/*
 * Mirrors OfflineModeManager's offline flag into the navigation view and calls onDropped or
 * onRestored when connectivity changes. The stream subscription is made once in init and is not
 * tied to a view. onViewAttached also compares the current flag with the last recorded one, so a
 * change that happened while no view was attached still reaches the view and the callbacks. The
 * handlers update the connected field first and then the view, so updateConnectionView always
 * reads the new value.
 */
package com.talnemex.v3.presenter

import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeObservableBy
import com.talnemex.mvp.MvpPresenter
import com.talnemex.utils.OfflineModeManager
import com.talnemex.v3.contract.NavigationContract
import rx.android.schedulers.AndroidSchedulers

class ConnectionPresenter(private val onRestored: () -> Unit = {}, private val onDropped: () -> Unit = {}) :
    MvpPresenter<NavigationContract>() {

    // Starts as true, so attaching while offline runs handleDisconnected, and attaching while
    // online changes nothing.
    private var connected = true

    init {
        setActive(false)
        // Changes come on the debounce thread; the view and callbacks take them on the main thread.
        OfflineModeManager.observeOfflineState().observeOn(AndroidSchedulers.mainThread()).subscribeObservableBy {
            if (it) {
                handleDisconnected()
            } else {
                handleReconnected()
            }
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        val isConnected = !OfflineModeManager.isOffline()
        // Example: the field says connected but isOffline() now returns true, so isConnected is
        // false; the values differ, and handleDisconnected hides navigation and calls onDropped.
        if (isConnected != connected) {
            if (isConnected) {
                handleReconnected()
            } else {
                handleDisconnected()
            }
        }
    }

    private fun handleDisconnected() {
        connected = false
        updateConnectionView()
        onDropped()
    }

    private fun handleReconnected() {
        connected = true
        updateConnectionView()
        onRestored()
    }

    // The view is null-safe here, so callbacks still run when no view is attached.
    private fun updateConnectionView() = if (connected) view?.onShowNavigation() else view?.onHideNavigation()
}
