/*
 * Predicate that reports whether a country availability response carries invalid data, as judged
 * by invalidData().
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.data.CountryAvailability

object AvailabilityInvalidCheck : (OneItemResponse<CountryAvailability>) -> Boolean {
    override fun invoke(response: OneItemResponse<CountryAvailability>): Boolean = response.invalidData()
}
