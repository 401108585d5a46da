/*
 * Handles pin creation on a PinCodeLayout. The presenter's calls switch the prompt and the
 * confirmingPin flag. Each completed code goes back to the presenter through showMessage while
 * confirming, or through showError before that.
 */
package com.talnemex.v3.view

import android.app.Activity
import app.res.config.StringIds
import com.talnemex.mvp.MvpView
import com.talnemex.pininput.PinCodeLayout
import com.talnemex.v3.contract.ContentView2
import com.talnemex.v3.contract.MessageView2

class CreatePinCodeView(
    private val activity: Activity,
    private val pinCodeLayout: PinCodeLayout
) : MvpView<MessageView2>(), ContentView2 {

    init {
        pinCodeLayout.setOnInputCompletedListener { code ->
            if (confirmingPin)
                presenter?.showMessage(code)
            else
                presenter?.showError(code)
        }
    }

    // True while the repeated (confirmation) entry of the pin is expected
    private var confirmingPin = false

    override fun showEmpty() {
        pinCodeLayout.showError(resources.getString(StringIds.pin_creation_error))
    }

    override fun hideLoading() {
        // Enters the confirmation step: completed codes go to showMessage until showRetry clears
        // the flag.
        confirmingPin = true
        pinCodeLayout.setMessage(resources.getString(StringIds.confirm_pin_code))
    }

    override fun showContent() {
        pinCodeLayout.showLoading()
    }

    override fun showRetry() {
        confirmingPin = false
        pinCodeLayout.setMessage(resources.getString(StringIds.create_pin_code))
    }

    /**
     * Finishes the activity only if it isn't already finishing.
     */
    override fun close() {
        (if (activity.isFinishing) null else activity)?.finish()
    }
}
