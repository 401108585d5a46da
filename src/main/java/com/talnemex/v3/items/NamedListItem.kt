/*
 * Identifiable list of untyped items with an optional name and a more-items flag.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable

interface NamedListItem : Identifiable {
    val hasMoreItems: Boolean
    val name: String?
    val items: List<Any>
}
