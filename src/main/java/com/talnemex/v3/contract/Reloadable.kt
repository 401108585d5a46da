/*
 * Adds a reload request on top of the ResendView contract.
 */
package com.talnemex.v3.contract

interface Reloadable : ResendView {
    fun reload()
}
