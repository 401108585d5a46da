/*
 * Pairs an item id with its watch progress in percent.
 */
package com.talnemex.v3.items

data class WatchProgressInfo(val id: String, val percents: Int)
