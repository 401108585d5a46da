/*
 * Returns the id of content to purchase as a CharSequence.
 */
package com.talnemex.api

import com.talnemex.v3.items.ContentToPurchase

object ContentIdName : (ContentToPurchase) -> CharSequence {
    override fun invoke(content: ContentToPurchase): CharSequence = content.id
}
