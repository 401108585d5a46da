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

    private val contentView = ContentView(viewContext)

    val hintText: ObservableField<String> = ObservableField()

    override fun getPresenter() = contentView

    init {
        // Both the label and the reset hint depend on the login type fixed at construction.
        authTypeLabel.set(AuthMessages.getAuthTypeName(loginType))
        hintText.set(AuthMessages.instance.getPasswordResetMessage(loginType))
    }

    // Asks the attached view to reload whenever the trigger fires
    val timer = object : ActionTrigger(true) {
        override fun onAction() {
            // When requireView() yields null, that firing does nothing.
            requireView()?.reload()
        }
    }

    override fun showPage(page: PageItem) {
        router.showPage(page, clearHistory = true)
    }

    /**
     * Opening settings starts the trigger, so the view reloads on each firing until refresh()
     * stops it.
     */
    override fun openSettings() {
        timer.running = true
    }

    override fun refresh() {
        timer.running = false
    }

    val isDigitPasswordSimpleFlow = resources.getBoolean(BoolRes.use_digit_password_simple_flow)
}
