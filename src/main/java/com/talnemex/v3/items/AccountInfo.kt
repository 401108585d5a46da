/*
 * Holds a user's email and postal address, each field defaulting to empty.
 */
package com.talnemex.v3.items

data class AccountInfo(
        val email: String = "",
        val country: String = "",
        val postcode: String  = "",
        val address: String  = "",
        val city: String  = ""
)
