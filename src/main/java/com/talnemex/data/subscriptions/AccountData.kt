/*
 * Account email and address fields, mapped by Gson from snake_case JSON keys; every field is
 * nullable and stays null when its key is absent.
 */
package com.talnemex.data.subscriptions

import com.google.gson.annotations.SerializedName

data class AccountData(
        @SerializedName("email") val email: String?,
        @SerializedName("address_country") val country: String?,
        @SerializedName("address_postcode") val postcode: String?,
        @SerializedName("address_street") val street: String?,
        @SerializedName("address_city") val city: String?
)
