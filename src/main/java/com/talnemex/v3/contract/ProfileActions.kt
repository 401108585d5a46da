/*
 * Declares the actions a profile screen can trigger, from opening subscreens to signing out.
 */
package com.talnemex.v3.contract

interface ProfileActions {
    fun openPurchases()
    fun openManageAccount()
    fun openSecurity()
    fun openChangePassword()
    fun openPromoCode()
    fun openCards()
    fun signOut()
}
