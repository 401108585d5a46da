/*
 * Closable view that renders a whole ManageAccountState in one call.
 */
package com.talnemex.v3.contract

interface ManageAccountView2 : Closable {
    fun showManageAccountState(state: ManageAccountState)
}
