/*
 * Contract that shows a PromoCodeItem and a PromoState wrapped in LoadableContent.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.items.PromoCodeItem

interface PromoCodeView {
    fun showPromoCodeItem(item: PromoCodeItem)
    fun setPromoState(state: LoadableContent<PromoState>)
}
