/*
 * Security settings screen with switches for the PIN, parental control and fingerprint unlock.
 * showContent switches between loading, offline and content layouts and, for content, pushes
 * SecurityStatus into the views. Each switch's user toggle is forwarded to the ErrorPageView
 * presenter, with one method for on and another for off. Setting isChecked from code also fires
 * the change listeners, so the updatingFromState flag, raised while applySettings runs, keeps
 * those programmatic changes from reaching the presenter.
 */
package com.talnemex.v3.view

import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.FragmentManager
import com.talnemex.mvp.MvpView
import com.talnemex.v3.contract.ContentListView
import com.talnemex.v3.contract.ErrorPageView
import com.talnemex.v3.items.ScreenState
import com.talnemex.v3.items.ScreenStatus
import com.talnemex.v3.items.SecurityStatus
import app.ui.view.setVisible

class SecuritySettingsView(
    private val loadingIndicator: View,
    private val noInternet: View,
    private val contentLayout: View,
    private val pinSwitch: SwitchCompat,
    private val changePin: View,
    private val parentalControlTitle: View,
    private val parentalControlLayout: View,
    private val parentalControlSwitch: SwitchCompat,
    private val fingerprintLayout: View,
    private val fingerprintSwitch: SwitchCompat,
    private val fingerprintTitle: View,
    fragmentManager: FragmentManager
) : MvpView<ErrorPageView>(), ContentListView {

    private val pinCodeValidator = PinCodeValidatorView(fragmentManager)
    /**
     * True only inside withUndoSupport. The switch listeners check it to tell user toggles apart
     * from state updates.
     */
    private var updatingFromState = false

    init {
        changePin.setOnClickListener {
            presenter?.showNoConnection()
        }

        pinSwitch.setOnCheckedChangeListener { _, checked ->
            if (!updatingFromState) {
                if (checked) presenter?.showServerError() else presenter?.hideRetryButton()
            }
        }

        parentalControlSwitch.setOnCheckedChangeListener { _, checked ->
            if (!updatingFromState) {
                if (checked) presenter?.showLoginButton() else presenter?.hideLoginButton()
            }
        }

        fingerprintSwitch.setOnCheckedChangeListener { _, checked ->
            if (!updatingFromState) {
                if (checked) presenter?.showEmptyState() else presenter?.showRetryButton()
            }
        }
    }

    /**
     * Every PIN-dependent control follows pinEnabled. With the PIN off, the change-PIN row and the
     * parental control and fingerprint switches are disabled but keep their checked state and
     * visibility. For example, fingerprintAvailable true still shows a disabled fingerprint row.
     */
    private fun applySettings(status: SecurityStatus) = withUndoSupport {
        pinSwitch.isChecked = status.pinEnabled
        changePin.isEnabled = status.pinEnabled
        changePin.isClickable = status.pinEnabled
        parentalControlTitle.isEnabled = status.pinEnabled
        parentalControlSwitch.isEnabled = status.pinEnabled
        parentalControlSwitch.isChecked = status.parentalControlEnabled
        parentalControlLayout.setVisible(status.parentalControlChangeSupported)
        parentalControlTitle.setVisible(status.parentalControlChangeSupported)
        fingerprintLayout.setVisible(status.fingerprintAvailable)
        fingerprintTitle.isEnabled = status.pinEnabled
        fingerprintSwitch.isEnabled = status.pinEnabled
        fingerprintSwitch.isChecked = status.fingerprintEnabled
    }

    override fun showContent(state: ScreenState<out SecurityStatus>) {
        loadingIndicator.setVisible(state.status == ScreenStatus.LOADING)
        noInternet.setVisible(state.status == ScreenStatus.OFFLINE)
        contentLayout.setVisible(state.status == ScreenStatus.CONTENT)
        // Settings are applied only when the status is CONTENT and content is non-null. Other
        // statuses leave the switches as they were last set.
        state.content?.takeIf { state.status == ScreenStatus.CONTENT }?.let { applySettings(it) }
    }

    override fun getContentNavigation() = pinCodeValidator

    // Suppresses switch listeners while the state is applied to the views
    private fun withUndoSupport(action: () -> Unit) {
        updatingFromState = true
        action()
        updatingFromState = false
    }
}
