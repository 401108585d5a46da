/*
 * Single-method contract for a view that can be asked to retry.
 */
package com.talnemex.v3.contract

interface RetryView {
    fun retry()
}
