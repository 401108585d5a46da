/*
 * Contract for a view that carries out a confirmation and shows its error text.
 */
package com.talnemex.v3.contract

interface ConfirmView {
    fun confirm()
    fun showConfirmError(error: String)
}
