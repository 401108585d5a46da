/*
 * Uses the id of a PageItem stored under "item" in args, otherwise the page name.
 */
package com.talnemex.utils

import android.os.Bundle
import com.talnemex.v3.items.PageItem

object PageResolver {
    fun resolvePageId(page: String, args: Bundle?) =
            (args?.getSerializable("item") as? PageItem)?.id ?: page
}
