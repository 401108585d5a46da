/*
 * Contract for a view that shows a title and an integer count.
 */
package com.talnemex.v3.contract

interface CountView {
    fun showTitle(title: String)
    fun showCount(count: Int)
}
