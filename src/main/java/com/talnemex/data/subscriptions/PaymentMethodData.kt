/*
 * Payment method summary with all fields nullable; Gson maps the instructions_url key to
 * instructionsUrl and the other keys by property name.
 */
package com.talnemex.data.subscriptions

import com.google.gson.annotations.SerializedName

class PaymentMethodData(val id: String?,
                        val type: String?,
                        val last4: String?,
                        val brand: String?,
                        @SerializedName("instructions_url") val instructionsUrl: String?)
