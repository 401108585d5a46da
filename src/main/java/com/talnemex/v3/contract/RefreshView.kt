/*
 * Single-method contract for a view that can be asked to refresh.
 */
package com.talnemex.v3.contract

interface RefreshView {
    fun refresh()
}
