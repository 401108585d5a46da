package com.talnemex.smartphone.screens.productDetails

import com.talnemex.difflist.Identifiable

/**
 * View item for a plans list conflicts message
 */
data class ConflictsItem(val conflicts: List<String>?) : Identifiable {
    /**
     * Fixed id, so diffing treats any two instances as the same row.
     */
    override val id: String = "ConflictsItem"
}
