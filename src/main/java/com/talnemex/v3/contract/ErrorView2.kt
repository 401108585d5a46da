/*
 * Callbacks that display an error text or clear it again.
 */
package com.talnemex.v3.contract

interface ErrorView2 {
    fun clearError()

    fun showText(text: String)
}
