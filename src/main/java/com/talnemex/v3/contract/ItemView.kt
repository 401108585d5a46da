/*
 * Contract for a view that receives an AccountInfo item and shows either its details or an error.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.AccountInfo

interface ItemView {
    fun showItemDetails()
    fun showItemError()
    fun setItem(item: AccountInfo)
}
