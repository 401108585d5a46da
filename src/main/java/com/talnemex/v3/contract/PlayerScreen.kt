/*
 * Adds completed and retry states to a closable loading view.
 */
package com.talnemex.v3.contract

interface PlayerScreen : Closable, LoadingView {
    fun showCompleted()
    fun showRetry()
}
