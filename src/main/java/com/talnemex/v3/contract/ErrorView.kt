/*
 * Contract for a view that shows error text and hides it again.
 */
package com.talnemex.v3.contract

interface ErrorView {
    fun showErrorText(text: String)
    fun hideError()
}
