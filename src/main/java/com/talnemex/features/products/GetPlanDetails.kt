/*
 * Loads a plan's payment methods and, for subscription plans only, its conflict names. Both
 * requests run at the same time on the IO dispatcher, and the results are combined into
 * PlanDetails.
 */
package com.talnemex.features.products

import com.talnemex.kotlin.extensions.rx.await
import com.talnemex.v3.entities.payments.PaymentMethodsManager
import com.talnemex.v3.items.PaymentPlan
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

object GetPlanDetails {
    suspend fun get(plan: PaymentPlan) = coroutineScope {
        val paymentMethods = async(Dispatchers.IO) {
            PaymentMethodsManager.getPaymentMethods(plan).await()
        }

        val conflictNames = async(Dispatchers.IO) {
            if (plan is PaymentPlan.SubscriptionPlan)
                ConflictNamesProvider.fetchConflictNames(plan.id).await()
            else
                emptyList()
        }

        // Waits for both results. If either request fails, coroutineScope cancels the other one
        // and rethrows the error.
        PlanDetails(plan.id, paymentMethods.await(), conflictNames.await())
    }
}
