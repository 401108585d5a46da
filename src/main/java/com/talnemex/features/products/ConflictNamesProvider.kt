/*
 * Fetches the product names of plans that conflict with the given plan, dropping null and repeated
 * names.
 */
package com.talnemex.features.products

import com.talnemex.api.ApiSubscriptions
import rx.Single

object ConflictNamesProvider {
    fun fetchConflictNames(planId: String): Single<List<String>> {
        return ApiSubscriptions().getConflictPlans(planId).map { conflicts ->
            conflicts.mapNotNull { it.product.name }.distinct()
        }
    }
}
