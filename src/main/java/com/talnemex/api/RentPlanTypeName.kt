/*
 * Gives a rent plan type's apiName as a CharSequence.
 */
package com.talnemex.api

import com.talnemex.v3.items.PaymentPlan

object RentPlanTypeName : (PaymentPlan.RentPlan.Type) -> CharSequence {
    override fun invoke(type: PaymentPlan.RentPlan.Type): CharSequence = type.apiName
}
