/*
 * Builds the purchasable plan models from subscription and rental DTOs, with each factory
 * returning null when the DTO lacks what a plan needs. SubscriptionPlan.create gathers up to three
 * phases (the one tied to the promo, the evergreen one, and the eligible phase if it is a trial)
 * and leaves the pricing decision to Price.createPrice. RentPlan.create needs an evergreen phase,
 * a one-time price and a recognised type.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.dto.subscriptions.PhaseDto
import com.talnemex.v3.dto.subscriptions.PlanDto
import com.talnemex.v3.dto.subscriptions.RentPlanDto
import java.io.Serializable

sealed class PaymentPlan : Identifiable, Serializable {
    abstract val name: String
    abstract val price: Price

    data class SubscriptionPlan(
        override val id: String,
        override val name: String,
        val inAppSku: String?,
        override val price: Price
    ) : PaymentPlan() {
        companion object {
            fun create(data: PlanDto, promo: PromoCodeItem?): SubscriptionPlan? {
                // The promo phase is the first phase that lists a promo with the same id as the
                // given item; it stays null if there is no promo, no phases or no match.
                val promoPhase = promo?.let { item -> data.phases?.firstOrNull { phase -> phase.promos?.any { it.id == item.id } == true } }
                val evergreenPhase = data.phases?.firstOrNull { it.type == PhaseType.EVERGREEN.code }
                // Trial pricing is taken only from the eligible phase and only when its type code
                // is trial; the phases list is not searched for a trial.
                val trialPhase = data.eligiblePhase?.takeIf { it.type == PhaseType.TRIAL.code }

                val price = Price.createPrice(promoPhase, trialPhase, evergreenPhase)
                return if (price != null) {
                    SubscriptionPlan(data.id, data.name.orEmpty(), data.inAppSku, price)
                } else {
                    null
                }
            }
        }
    }

    data class RentPlan(
        override val id: String,
        override val name: String,
        override val price: Price.OneTime,
        val type: Type
    ) : PaymentPlan() {

        enum class Type(val apiName: String) {
            TVOD("TVOD"),
            EST("EST")
        }

        companion object {
            fun create(dto: RentPlanDto): RentPlan? {
                // Rent plans are priced only from the evergreen phase; without one there is no
                // plan.
                val evergreenPhase = dto.phases.firstOrNull { it.type == PhaseType.EVERGREEN.code }
                return if (evergreenPhase != null) {
                    val price = Price.createOneTime(evergreenPhase, dto.availableForDuration, dto.startWatchingInPeriod)
                    // The type must equal an apiName exactly, case included, so a value such as
                    // "tvod" gives null and therefore no plan.
                    val type = when (dto.type) {
                        Type.TVOD.apiName -> Type.TVOD
                        Type.EST.apiName -> Type.EST
                        else -> null
                    }
                    if (price != null && type != null) {
                        RentPlan(dto.id, dto.name, price, type)
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        }
    }
}
