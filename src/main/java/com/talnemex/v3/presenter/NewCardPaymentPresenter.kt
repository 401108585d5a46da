/*
 * Tracks the status of a card payment made through a web form and reports it to a PaymentView2.
 * Form messages arrive as JSON text through showText, become a NewCardPaymentStatus and go to
 * setStatus, which forwards each one to the view and keeps the latest in status. A switch into
 * COMPLETED notifies card listeners, records a pending subscription payment and, after the delay,
 * calls onCancelled on the view.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskNoParams
import com.talnemex.utils.TvLogger
import com.talnemex.v3.contract.ErrorView2
import com.talnemex.v3.contract.PaymentView2
import com.talnemex.v3.entities.PaymentCardsNotifier
import com.talnemex.v3.entities.payments.pendings.SubscriptionPendingsManager
import com.talnemex.v3.interactors.auth3.DelayInteractor
import com.talnemex.v3.items.NewCardPaymentStatus
import com.talnemex.v3.items.payments.IndirectPaymentItem
import java.util.concurrent.TimeUnit
import org.json.JSONException
import org.json.JSONObject

class NewCardPaymentPresenter(private val payment: IndirectPaymentItem) :
    MvpPresenter<PaymentView2>(), ErrorView2 {

    /**
     * Five-second wait that completePayment runs before telling the view.
     */
    private val timeoutInteractor = DelayInteractor(5, TimeUnit.SECONDS)
    private var status = NewCardPaymentStatus.LOADING

    private fun handleWebFormEvent(event: String?) {
        TvLogger.logDebugFormatted(this, "handleWebFormEvent", event)
        // Null events, and events fromCode does not map, are ignored and keep the current status.
        event?.let { NewCardPaymentStatus.fromCode(it)?.let { setStatus(it) } }
    }

    private fun completePayment() {
        PaymentCardsNotifier.notifyCardsChanged()
        // Notify the view once the delay has passed.
        runTask(timeoutInteractor.toTaskNoParams(onSuccess = {
            view?.onCancelled()
        }))
        // A pending payment is recorded only when both ids are present; the plan id and analytics
        // info are passed unchecked.
        if (payment.paymentId != null && payment.productId != null) {
            SubscriptionPendingsManager.addPendingPayment(
                payment.paymentId,
                payment.productId,
                payment.plan.id,
                payment.analyticInfo
            )
        }
    }

    private fun setStatus(newStatus: NewCardPaymentStatus) {
        view?.onCardPaymentStatus(newStatus)
        // Repeated COMPLETED events do not rerun completion: LOADING then COMPLETED runs it once,
        // and a second COMPLETED does not. status is assigned afterwards so this check sees the
        // old value.
        if (newStatus == NewCardPaymentStatus.COMPLETED && status != newStatus) {
            completePayment()
        }
        status = newStatus
    }

    override fun showText(message: String) {
        TvLogger.logDebugFormatted(this, "handleWebFormMessage", message)
        // A missing "event" key or malformed JSON throws JSONException, which is caught here, so
        // the status stays as it was.
        try {
            val data = JSONObject(message)
            handleWebFormEvent(data.getString("event"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun clearError() {
        // After IDLE, a later COMPLETED counts as a new transition and runs completePayment again.
        setStatus(NewCardPaymentStatus.IDLE)
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // Replays the payment and the last status, since setStatus reaches only a view that is
        // attached.
        view?.onIndirectPayment(payment)
        view?.onCardPaymentStatus(status)
    }
}
