/*
 * Keeps the typed promo code and a loadable PromoState, and pushes every assignment of that state
 * to the attached view through a delegated observable property. showError stores a new code and
 * resets the state to plain content. hideError sets Loading, runs PromoCodeLoader as an attached
 * task and writes the outcome back as content. An available result also logs an analytics event
 * and hands a PromoCodeItem to the view. Changes made while no view is attached are kept and
 * re-sent by onViewAttached.
 */
package com.talnemex.v3.presenter

import com.talnemex.analytics.promocodeEvent
import com.talnemex.libcommonutils.Analytics
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithCallback
import com.talnemex.v3.contract.MessageView
import com.talnemex.v3.contract.PromoCodeView
import com.talnemex.v3.contract.PromoState
import com.talnemex.v3.interactors.products.PromoCodeLoader
import com.talnemex.v3.items.LoadableContent as MayOfflineOrLoading
import com.talnemex.v3.items.PromoCodeItem
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class PromoCodePagePresenter(promoCode: String = "") : MvpPresenter<PromoCodeView>(), MessageView {

    private val promoInteractor = PromoCodeLoader()
    private var promoCode: String = promoCode
    /**
     * The initial state comes from the constructor code, so the default "" starts with activation
     * unavailable.
     */
    private var state: MayOfflineOrLoading<PromoState> by PromoCodeStateProperty(
            MayOfflineOrLoading.content(PromoState(promoCode = this@PromoCodePagePresenter.promoCode, activationAvailable = this@PromoCodePagePresenter.promoCode.isNotEmpty())),
            this)

    override fun onViewAttached() {
        super.onViewAttached()
        view?.setPromoState(state)
    }

    override fun showError(code: String) {
        // An identical code is ignored, so repeating the same input does not wipe a loading or
        // error state.
        if (promoCode != code) {
            promoCode = code
            state = MayOfflineOrLoading.content(PromoState(code, activationAvailable = code.isNotEmpty()))
        }
    }

    override fun hideError() {
        state = MayOfflineOrLoading.Loading()

        runAttachedTask(promoInteractor.toTaskWithCallback(promoCode, {
            // Any loader failure leaves the current code shown with its error flag set.
            state = MayOfflineOrLoading.content(PromoState(promoCode, error = true))
        }) { promoData ->
            state = MayOfflineOrLoading.content(PromoState(promoCode, error = !promoData.available, activationAvailable = true))

            if (promoData.available) {
                Analytics.trackAnalyticEvent(promocodeEvent(promoCode))
                view?.showPromoCodeItem(PromoCodeItem.create(promoCode, promoData))
            }
        })
    }

    private class PromoCodeStateProperty(
            initialValue: MayOfflineOrLoading<PromoState>,
            private val presenter: PromoCodePagePresenter
    ) : ObservableProperty<MayOfflineOrLoading<PromoState>>(initialValue) {
        /**
         * ObservableProperty calls this after each assignment, even of an equal value; with no
         * view attached the update is dropped.
         */
        override fun afterChange(property: KProperty<*>, oldValue: MayOfflineOrLoading<PromoState>, newValue: MayOfflineOrLoading<PromoState>) {
            presenter.view?.setPromoState(newValue)
        }
    }
}
