/*
 * Presents the password step of a login for one auth type. It fills the inherited label and its
 * own hint text from that type and exposes a selection model as the page contract. It also
 * switches a reload trigger on from openSettings and off from refresh.
 */
package com.talnemex.v3.view

import androidx.databinding.ObservableField
import com.talnemex.smartphone.BoolRes
import com.talnemex.utils.AuthMessages
import com.talnemex.v3.contract.Reloadable
import com.talnemex.v3.contract.SettingsView
import com.talnemex.v3.items.AuthConfigItem
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.navigation.Router
import core.databinding.actions.ActionTrigger

class LoginPasswordPresenter(viewContext: ViewContext, router: Router, private val loginType: AuthConfigItem.AuthType) :
        AuthBaseView<Reloadable>(viewContext, router), SettingsView {

    /**
     * getPageContract returns this same instance, so the page contract and the public
     * passwordPolicy are one object.
     */
    val passwordPolicy = SelectionViewModel(viewContext)

    /**
     * This must stay declared above the init block, because Kotlin runs initializers in order and
     * init would otherwise call set on a field not yet assigned.
     */
    val hintText: ObservableField<String> = ObservableField()

    override fun getPageContract() = passwordPolicy

    init {
        authTypeLabel.set(AuthMessages.getAuthTypeName(loginType))
        hintText.set(AuthMessages.getPasswordResetMessage(loginType))
    }

    // Asks the presenter to reload whenever the trigger fires
    val timer = object : ActionTrigger(true) {
        override fun onTrigger() {
            // With no presenter attached, that firing does nothing.
            presenter?.reload()
        }
    }

    override fun showPage(page: PageItem) {
        // Every page shown from this presenter goes with clearHistory set, whatever the page is.
        router.showPage(page, clearHistory = true)
    }

    /**
     * Opening settings enables the trigger for one more firing; refresh() disables it.
     */
    override fun openSettings() {
        // reset runs before enabled is set, so the trigger is already reset by the time it becomes
        // enabled.
        timer.reset()
        timer.enabled.set(true)
    }

    override fun refresh() {
        timer.enabled.set(false)
    }

    /**
     * This is read once at construction, after the init block, and keeps that value for the
     * presenter's lifetime.
     */
    val isDigitPasswordSimpleFlow = resources.getBoolean(BoolRes.use_digit_password_simple_flow)
}
