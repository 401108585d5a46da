/*
 * Contract an account screen implements so callers can show or hide loading and the save button,
 * report errors, show a dialog or page, and close it. It also hands out navigation and screen
 * contracts.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.PageItem

interface AccountView {
    fun showAccountLoading()
    fun getAccountNavigation(): PageContract
    fun hideAccountLoading()
    fun showSaveButton()
    fun showAccountError(error: String)
    fun hideSaveButton()
    fun showDialog()
    fun showPage(page: PageItem)
    fun close()
    fun getAccountScreen(): AuthContract
}
