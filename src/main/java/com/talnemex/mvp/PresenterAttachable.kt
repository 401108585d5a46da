/*
 * View-side contract: take a presenter through attach and release it through detach.
 */
package com.talnemex.mvp

interface PresenterAttachable<PresenterContract> : Detachable {
    fun attach(target: PresenterContract)
}
