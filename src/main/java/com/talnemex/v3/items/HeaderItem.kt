/*
 * A header row whose id is its text, or empty when the text is null.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable

data class HeaderItem(val text: String?) : Identifiable {
    override val id: String = text.orEmpty()
}
