/*
 * Contract for a view that shows a timestamp, a count, titles and a loading flag.
 */
package com.talnemex.v3.contract

interface NumericInputView {
    fun showTimestamp(timestamp: Long)
    fun setLoading(loading: Boolean)
    fun showCount(count: Int)
    fun showTitles(title: String, description: String)
}
