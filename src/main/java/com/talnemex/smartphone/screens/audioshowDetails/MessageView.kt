/*
 * Declares a view that shows an error message, which may be null.
 */
package com.talnemex.smartphone.screens.audioshowDetails

interface MessageView {
    fun showError(message: String?)
}
