/*
 * Contract for clearing a selection and scrolling to a position with an offset.
 */
package com.talnemex.v3.contract

interface ScrollView2 {
    fun clearSelection()
    fun scrollToPosition(position: Int, offset: Int)
}
