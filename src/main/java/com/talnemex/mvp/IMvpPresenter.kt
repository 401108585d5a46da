/*
 * Presenter contract: attach to a view, and detach through Detachable.
 */
package com.talnemex.mvp

interface IMvpPresenter<ViewContract> : Detachable {
    fun attach(target: ViewContract)
}
