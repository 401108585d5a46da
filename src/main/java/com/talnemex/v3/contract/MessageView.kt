package com.talnemex.v3.contract

/**
 * View allowing to show and hide error messages
 */
interface MessageView {
    /**
     * Shows an error message as text; hideError removes it again.
     */
    fun showError(message: String)

    fun hideError()
}
