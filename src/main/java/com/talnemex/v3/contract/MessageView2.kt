/*
 * Callbacks that show either a plain message or an error string.
 */
package com.talnemex.v3.contract

interface MessageView2 {

    fun showMessage(message: String)

    fun showError(error: String)
}
