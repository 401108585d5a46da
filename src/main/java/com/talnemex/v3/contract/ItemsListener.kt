/*
 * Callback that receives loaded news detail items wrapped in LoadableContent.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.LoadableContent
import com.talnemex.v3.items.NewsDetailsItem

interface ItemsListener {
    fun onItemsLoaded(content: LoadableContent<NewsDetailsItem>)
}
