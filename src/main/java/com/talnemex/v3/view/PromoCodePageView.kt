/*
 * Promo code entry page. Each user edit is sent to presenter.showError with the current text, and
 * the submit click calls presenter.hideError. setPromoState drives the loading indicator, enabled
 * flags and error text, and writes the presenter's code back into the field; showPromoCodeItem
 * hands the code to the router.
 */
package com.talnemex.v3.view

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import app.res.config.StringIds
import app.ui.view.onTextChanged
import app.ui.view.setVisible
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.MessageView
import com.talnemex.v3.contract.PromoCodeView
import com.talnemex.v3.contract.PromoState
import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.items.PromoCodeItem
import com.talnemex.v3.navigation.Router

class PromoCodePageView(
        private val input: TextInputLayout,
        private val submitButton: View,
        private val loadingIndicator: View,
        private val router: Router) : MvpView<MessageView>(), PromoCodeView {

    /**
     * Resolved once when the view is built.
     */
    private val invalidCodeMessage = resources.getString(StringIds.promo_invalid)
    // Suppresses text change callbacks while the text is set programmatically
    private var updatingText = false

    init {
        submitButton.setOnClickListener {
            presenter?.hideError()
        }

        input.editText?.onTextChanged { text ->
            if (!updatingText) {
                // Null text is sent as an empty string.
                presenter?.showError(text ?: "")
            }
        }
    }

    override fun showPromoCodeItem(code: PromoCodeItem) {
        router.showPromoProducts(code)
    }

    /**
     * Any state that is not Content counts as loading: indicator shown, input and submit disabled.
     */
    override fun setPromoState(state: LoadableContent<PromoState>) {
        val promo = (state as? LoadableContent.Content)?.content
        loadingIndicator.setVisible(promo == null)
        input.isEnabled = promo != null
        submitButton.isEnabled = promo?.activationAvailable == true
        submitButton.isFocusable = promo?.activationAvailable == true

        input.error = if (promo?.error == true) invalidCodeMessage else null

        if (promo != null) {
            val code = promo.promoCode
            // The field is only rewritten when it differs, so text the user just typed is not
            // reset on every state update.
            if (code != input.editText?.text?.toString()) {
                // The flag stays set during setText so the change callback it fires is not sent
                // back to the presenter.
                updatingText = true
                input.editText?.setText(code)
                updatingText = false
            }
        }
    }
}
