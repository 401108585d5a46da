/*
 * Contract that receives the promo code item together with its product list wrapped in
 * LoadableContent.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.items.ProductItem
import com.talnemex.v3.items.PromoCodeItem

interface PromoProductsView {
    fun loadPromoProducts(item: PromoCodeItem, content: LoadableContent<List<ProductItem>>)
}
