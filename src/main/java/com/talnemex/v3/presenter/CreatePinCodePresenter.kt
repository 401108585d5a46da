/*
 * Handles two-step PIN entry. The first PIN reaches showError and is stored. The second reaches
 * showMessage and is compared with it. On a match, CreatePinInteractor runs with the pinRequired
 * flag, closing the view on success and showing the empty state on error. On a mismatch, retry and
 * empty are shown, and the stored PIN is kept.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithParams
import com.talnemex.v3.contract.ContentView2
import com.talnemex.v3.contract.MessageView2
import com.talnemex.v3.interactors.security.CreatePinInteractor

class CreatePinCodePresenter(pinRequired: Boolean) : MvpPresenter<ContentView2>(), MessageView2 {
    private val createPinInteractor = CreatePinInteractor(pinRequired)
    private var pin: String? = null

    override fun onViewAttached() {
        super.onViewAttached()
        // A stored PIN means the first entry is done, so a reattached view resumes at the confirm
        // step instead of asking again.
        if (pin == null) {
            view?.showRetry()
        } else {
            view?.hideLoading()
        }
    }

    override fun showError(pin: String) {
        this.pin = pin
        view?.hideLoading()
    }

    override fun showMessage(pin: String) {
        // Example: a stored "1234" with "1234" starts the creation task, while "1235" leaves the
        // stored value in place for the next attempt.
        if (this.pin == pin) {
            view?.showContent()
            startTask(createPinInteractor.toTaskWithParams(pin, onError = {
                view?.showEmpty()
            }, onSuccess = {
                view?.close()
            }))
        } else {
            view?.showRetry()
            view?.showEmpty()
        }
    }
}
