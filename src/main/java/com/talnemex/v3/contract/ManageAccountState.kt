/*
 * Account management form state. Every field defaults to null, and the per-field errors are held
 * as integers rather than strings.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.AccountInfo

data class ManageAccountState(
    val status: ManageAccount.Status? = null,
    val info: AccountInfo? = null,
    val emailError: Int? = null,
    val countryError: Int? = null,
    val cityError: Int? = null,
    val postcodeError: Int? = null,
    val addressError: Int? = null
)
