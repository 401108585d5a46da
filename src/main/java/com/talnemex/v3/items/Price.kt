/*
 * Describes a priced offer as one of four shapes and turns it into display strings: a plain
 * subscription, a one-time purchase, a promo optionally followed by a subscription, or a trial
 * followed by a subscription. Instances come from the companion factories, which map phase DTOs to
 * PriceInfos and PeriodItem values. Callers go through format, which checks a global config flag
 * before handing off to the subtype's formatPrice. Each formatPrice picks the amount for the
 * requested payment method and falls back to the minimum price. Promo and Trial format their
 * follow-on Subscription through format again to build their secondary and note texts.
 */
package com.talnemex.v3.items

import android.content.res.Resources
import app.res.config.StringIds
import com.talnemex.utils.ConfigLoader
import com.talnemex.v3.dto.PeriodDto
import com.talnemex.v3.dto.subscriptions.MoneyDto
import com.talnemex.v3.dto.subscriptions.PhaseDto
import java.io.Serializable

sealed class Price : Serializable {
    /**
     * Protected so it is only reached through format, which applies the hide-all-prices check
     * first; each subtype decides how the three flags combine.
     */
    protected abstract fun formatPrice(
        resources: Resources,
        paymentMethod: String?,
        withPeriod: Boolean,
        withNote: Boolean,
        asMinPrice: Boolean
    ): FormattedPrice

    /**
     * Nullable here, but every subtype shown overrides it with a non-null PriceInfos, so the null
     * branches in the helpers below only matter for other subtypes.
     */
    abstract val prices: PriceInfos?

    abstract val nextPhasePrices: PriceInfos?

    abstract val accessDuration: PeriodItem

    fun format(
        resources: Resources,
        paymentMethod: String? = null,
        withPeriod: Boolean = false,
        withNote: Boolean = false,
        asMinPrice: Boolean = false
    ): FormattedPrice {
        // When the config hides prices, only a "subscribe" label is shown
        return if (ConfigLoader.currentConfig.needHideAllPrices) {
            FormattedPrice(resources.getString(StringIds.subscribe))
        } else formatPrice(resources, paymentMethod, withPeriod, withNote, asMinPrice)
    }

    fun getPhaseType(): PhaseType = prices?.phaseType ?: PhaseType.UNKNOWN

    /**
     * A payment method with no entry, or a null one, resolves to minPrice, so 0L comes back only
     * when prices itself is null.
     */
    fun priceValue(paymentMethod: String? = null) = prices?.getPriceForPaymentMethod(paymentMethod)?.value
        ?: 0L

    /**
     * A minimum price of 0 gives a null formatted string, which marks the offer as free;
     * hasMorePrices becomes true once two or more payment methods carry their own amount.
     */
    fun toSimplePrice() = SimplePrice(
        value = prices?.minPrice?.value ?: 0,
        formattedOrNullIfFree = prices?.minPrice?.takeIf { it.value > 0 }?.formatted,
        hasMorePrices = prices?.hasMultiplePaymentMethods() ?: false
    )

    /**
     * Set union removes duplicates and keeps the current phase's methods first; methods found only
     * in the next phase follow. Example: current {a, b} and next {b, c} give [a, b, c].
     */
    fun getPaymentMethods(): List<String> =
        ((prices?.byPaymentMethod?.keys ?: setOf()) + (nextPhasePrices?.byPaymentMethod?.keys
            ?: setOf())).toList()

    class PriceInfos(
        val byPaymentMethod: Map<String, MoneyDto>,
        val minPrice: MoneyDto,
        val phaseType: PhaseType
    ) : Serializable {
        // The map is keyed by non-null strings, so a null paymentMethod never matches and always
        // yields minPrice.
        fun getPriceForPaymentMethod(paymentMethod: String?) =
            byPaymentMethod[paymentMethod] ?: minPrice

        // Counts map entries, so one explicit method plus the fallback minimum still counts as a
        // single method.
        fun hasMultiplePaymentMethods() = byPaymentMethod.values.toList().size > 1

        // Value equality over all three fields; hashCode below combines the same fields, so equal
        // instances hash alike.
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PriceInfos) return false

            if (byPaymentMethod != other.byPaymentMethod) return false
            if (minPrice != other.minPrice) return false
            if (phaseType != other.phaseType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = byPaymentMethod.hashCode()
            result = 31 * result + minPrice.hashCode()
            result = 31 * result + phaseType.hashCode()
            return result
        }

        override fun toString(): String {
            return "PriceInfos(byPaymentMethod=$byPaymentMethod, minPrice=$minPrice, phaseType=$phaseType)"
        }
    }

    /**
     * Only Promo fills replacedPrice, and only Promo and Trial fill condition; the other subtypes
     * leave them null.
     */
    data class FormattedPrice(
        val primaryText: String,
        val secondaryText: String? = null,
        val condition: String? = null,
        val replacedPrice: String? = null
    )

    data class Subscription(
        override val prices: PriceInfos,
        val billingPeriod: PeriodItem,
        override val accessDuration: PeriodItem
    ) : Price() {

        /**
         * asMinPrice is checked before withPeriod, so a "from" label wins even when a period was
         * requested. Without either flag, the amount and the short billing period are merged into
         * one string.
         */
        override fun formatPrice(
            resources: Resources,
            paymentMethod: String?,
            withPeriod: Boolean,
            withNote: Boolean,
            asMinPrice: Boolean
        ): FormattedPrice {
            val price = prices.getPriceForPaymentMethod(paymentMethod)
            val primaryText = when {
                asMinPrice -> resources.getString(StringIds.from_price, price.formatted)
                withPeriod -> price.formatted
                else -> resources.getString(StringIds.price_for_period, price.formatted, billingPeriod.text)
            }
            // Depends only on withPeriod, so asMinPrice plus withPeriod yields a "from" label with
            // the full period text beneath it.
            val secondaryText = if (withPeriod) billingPeriod.fullText else null
            return FormattedPrice(primaryText, secondaryText)
        }

        override val nextPhasePrices: PriceInfos? = null
    }

    data class OneTime(
        override val prices: PriceInfos,
        val whenStartedWillBeAvailableFor: PeriodItem,
        val startWatchIn: PeriodItem
    ) : Price() {

        /**
         * The primary text never includes a period, unlike Subscription; the period appears only
         * as secondary text.
         */
        override fun formatPrice(
            resources: Resources,
            paymentMethod: String?,
            withPeriod: Boolean,
            withNote: Boolean,
            asMinPrice: Boolean
        ): FormattedPrice {
            val price = prices.getPriceForPaymentMethod(paymentMethod)
            val primaryText = if (asMinPrice) {
                resources.getString(StringIds.from_price, price.formatted)
            } else {
                price.formatted
            }
            val secondaryText = if (withPeriod) startWatchIn.fullText else null
            return FormattedPrice(primaryText, secondaryText)
        }

        override val nextPhasePrices: PriceInfos? = null
        /**
         * Access is reported as the start-watching window, not the availability window stored
         * alongside it.
         */
        override val accessDuration = startWatchIn
    }

    data class Promo(
            override val prices: PriceInfos,
            val promoDuration: PeriodItem,
            private val andThen: Subscription?
    ) : Price() {

        /**
         * The zero-amount check comes first, so a free promo shows a free label even when
         * asMinPrice is set.
         */
        override fun formatPrice(
            resources: Resources,
            paymentMethod: String?,
            withPeriod: Boolean,
            withNote: Boolean,
            asMinPrice: Boolean
        ): FormattedPrice {
            val price = prices.getPriceForPaymentMethod(paymentMethod)
            val primaryText = when {
                price.value == 0L -> if (withNote) {
                    resources.getString(StringIds.free_but)
                } else {
                    resources.getString(StringIds.free)
                }
                asMinPrice -> resources.getString(StringIds.from_price, price.formatted)
                withPeriod -> price.formatted
                else -> resources.getString(StringIds.price_for_period, price.formatted, promoDuration.text)
            }
            // When a follow-on subscription exists, its default-formatted price always becomes the
            // secondary text, whatever withPeriod says; the promo period text is used only without
            // one.
            val secondaryText = andThen?.format(resources, paymentMethod)?.primaryText ?: if (withPeriod) promoDuration.fullText else null
            val condition = when {
                withNote -> when {
                    // andThen is a val, so it is smart-cast to non-null here, and the note quotes
                    // the follow-on price for the same payment method.
                    andThen != null -> resources.getString(
                        StringIds.promo_note_message_with_evergreen_price,
                        andThen.format(resources, paymentMethod).primaryText
                    )
                    else -> resources.getString(StringIds.promo_price_note_message)
                }
                else -> null
            }
            // Formatted without a payment method, so this shows the subscription's minimum price,
            // while secondaryText uses the chosen method's price.
            val replacedPrice = andThen?.format(resources)?.primaryText
            return FormattedPrice(primaryText, secondaryText, condition, replacedPrice)
        }

        override val nextPhasePrices: PriceInfos? = andThen?.prices
        /**
         * Access length comes from the follow-on subscription when there is one, otherwise from
         * the promo period.
         */
        override val accessDuration = andThen?.accessDuration ?: promoDuration
    }

    data class Trial(
        override val prices: PriceInfos,
        val andThen: Subscription,
        val trialDuration: PeriodItem
    ) : Price() {
        /**
         * Trial amounts are never read here: the primary text is always a free label, and real
         * prices come from andThen.
         */
        override fun formatPrice(
            resources: Resources,
            paymentMethod: String?,
            withPeriod: Boolean,
            withNote: Boolean,
            asMinPrice: Boolean
        ): FormattedPrice {
            val primaryText = if (withNote) {
                resources.getString(StringIds.free_but)
            } else {
                resources.getString(StringIds.free)
            }
            // Secondary text is the follow-on subscription's price, formatted with default flags,
            // so it reads as amount per period.
            val secondaryText =
                if (withPeriod) andThen.format(resources, paymentMethod).primaryText else null
            // The note combines the short trial length with the price that applies after the
            // trial.
            val condition = when {
                withNote -> resources.getString(
                    StringIds.free_but_note_message,
                    trialDuration.text,
                    andThen.format(resources, paymentMethod).primaryText
                )
                else -> null
            }
            return FormattedPrice(primaryText, secondaryText, condition)
        }

        override val nextPhasePrices: PriceInfos? = andThen.prices
        override val accessDuration: PeriodItem = andThen.accessDuration
    }

    companion object {
        /**
         * A null phase gives null; the phase's accessPeriod becomes the billing period and its
         * duration the access length.
         */
        fun createSubscription(dto: PhaseDto?): Subscription? = dto?.let {
            Subscription(
                prices = dto.toPriceInfos(),
                billingPeriod = dto.accessPeriod.toPeriodItem(),
                accessDuration = dto.duration.toPeriodItem()
            )
        }

        /**
         * Precedence is promo, then trial, then evergreen. A promo is built even without an
         * evergreen phase (andThen stays null). A trial needs an evergreen phase: a trial alone
         * returns null, and no phases at all also return null.
         */
        fun createPrice(
            promo: PhaseDto?,
            trial: PhaseDto?,
            evergreen: PhaseDto?
        ): Price? {
            val defaultSubscription = evergreen?.let {
                Subscription(
                    prices = evergreen.toPriceInfos(),
                    billingPeriod = evergreen.accessPeriod.toPeriodItem(),
                    accessDuration = evergreen.duration.toPeriodItem()
                )
            }
            var result: Price? = defaultSubscription
            if (promo != null) {
                result = Promo(
                    prices = promo.toPriceInfos(),
                    promoDuration = promo.accessPeriod.toPeriodItem(),
                    andThen = defaultSubscription
                )
            } else if (trial != null && defaultSubscription != null) {
                    result = Trial(
                        prices = trial.toPriceInfos(),
                        andThen = defaultSubscription,
                        trialDuration = trial.duration.toPeriodItem()
                    )
            }
            return result
        }

        fun createOneTime(
            phase: PhaseDto,
            availableForDuration: PeriodDto,
            startWatchingIn: PeriodDto
        ): OneTime {
            // The availability period fills whenStartedWillBeAvailableFor and the start period
            // fills startWatchIn, in constructor order.
            return OneTime(phase.toPriceInfos(), availableForDuration.toPeriodItem(), startWatchingIn.toPeriodItem())
        }

        /**
         * A phase without a per-method price list gets an empty map, so every lookup falls back to
         * billing.price; if a method type repeats, associate keeps the last entry.
         */
        private fun PhaseDto.toPriceInfos() = PriceInfos(
            byPaymentMethod = billing.prices?.associate { it.paymentMethodType to it.money } ?: emptyMap(),
            minPrice = billing.price,
            phaseType = PhaseType.fromCode(type)
        )
        /**
         * A missing period is treated as unlimited (PeriodItem.unlimited()).
         */
        private fun PeriodDto?.toPeriodItem() = this?.let { PeriodItem.fromDto(it) } ?: PeriodItem.unlimited()
    }
}
