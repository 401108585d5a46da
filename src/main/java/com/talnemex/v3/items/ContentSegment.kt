package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable

/**
 * A titled row of items shown by SegmentViewHolder.
 */
interface ContentSegment : Identifiable {
    val name: String?
    val items: List<Any>
    val isExpanded: Boolean
}
