package com.talnemex.v3.contract

/**
 *  An interface describing the actions a View could support
 */
interface ViewActions {
    /**
     * Show progress for any current action
     */
    fun showLoading()

    /**
     * Show active message.
     */
    fun showMessage(message: String)

    /**
     * Dismiss active message
     */
    fun dismiss()

    /**
     * Enable/disable active action.
     */
    fun setButtonEnabled(enabled: Boolean)
}
