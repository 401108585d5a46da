/*
 * Asks for the PIN code and hands each completed entry to the attached presenter as text. The
 * presenter answers through showRetry, showCompleted, and the loading and close methods. showRetry
 * and showCompleted both just put a message into the PIN layout's error area, leaving the layout
 * itself visible.
 */
package com.talnemex.v3.view

import android.app.Activity
import android.view.View
import com.talnemex.mvp.MvpView
import com.talnemex.pininput.PinCodeLayout
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.v3.contract.Closable
import com.talnemex.v3.contract.LoadingView
import com.talnemex.v3.contract.PlayerScreen
import com.talnemex.v3.contract.TextReceiver

class EnableFingerprintView(activity: Activity,
                            loadingIndicator: View,
                            pinLayout: PinCodeLayout)
    : MvpView<TextReceiver>(), PlayerScreen, Closable, LoadingView {
    private val closer = ActivityCloser(activity)
    private val loadingHelper = ToggleViewPair(loadingIndicator)
    private val pinLayout = pinLayout

    init {
        pinLayout.setMessage(resources.getString(StringResourceIds.enter_pin_code))
        // The listener is set during construction, before any presenter can be attached. Entries
        // completed while none is attached are dropped by the ?. call.
        pinLayout.setOnInputCompletedListener {
            presenter?.onTextReceived(it)
        }
    }

    override fun showRetry() {
        val message = resources.getString(StringResourceIds.pin_code_verification_error)
        pinLayout.showError(message)
    }

    override fun showCompleted() {
        val message = resources.getString(StringResourceIds.wrong_pin_code)
        pinLayout.showError(message)
    }

    override fun showEmpty() {
        loadingHelper.showEmpty()
    }

    override fun showContent() {
        loadingHelper.showContent()
    }

    override fun close() {
        closer.close()
    }
}
