package com.talnemex.v3.items

import com.talnemex.v3.dto.PromoCodeData
import com.talnemex.v3.dto.PromoInfoData
import java.io.Serializable

/**
 * Promo code item
 *
 * @property code Promocode
 * @property id Promo id
 * @property duration Promo duration
 * @property discount Promo discount in percents
 * @property type Promo type
 * @property available is promo code available
 */
data class PromoCodeItem(
        val code: String,
        val id: String,
        val duration: PeriodItem?,
        val discount: Int?,
        val type: PromoItemType?,
        val available: Boolean
): Serializable {

    /**
     * Null type means the promo reported no recognised type.
     */
    enum class PromoItemType {
        /** Is promo grant discount*/
        DISCOUNT_PROMO,
        /** Promo grant free access */
        FREE_ACCESS_PROMO
    }

    companion object {

        /** Create promo code item */
        fun create(
                codeValue: String,
                codeData: PromoCodeData
        ) = PromoCodeItem(
                codeValue,
                codeData.promo.id,
                PeriodItem.fromPromo(codeData.promo),
                codeData.promo.percents,
                codeData.promo.promoType()?.let {
                    // Because this when is an expression, adding a PromoType value stops
                    // compilation until it is mapped here.
                    when (it) {
                        PromoInfoData.PromoType.DISCOUNT -> PromoItemType.DISCOUNT_PROMO
                        PromoInfoData.PromoType.FREE_ACCESS -> PromoItemType.FREE_ACCESS_PROMO
                    }
                },
                codeData.available
        )
    }
}
