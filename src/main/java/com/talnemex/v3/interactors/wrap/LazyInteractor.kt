/*
 * Builds its interactor on first request and forwards reload to it when that object is also
 * Refreshable; reset drops both so the next request builds a new one.
 */
package com.talnemex.v3.interactors.wrap

import app.paging.contract.Refreshable

abstract class LazyInteractor<TInteractor>(
    private val createInteractor: () -> TInteractor
) : Refreshable {
    private var interactor: TInteractor? = null

    private var delegate: Refreshable? = null

    /**
     * Does nothing before creation or when the interactor is not Refreshable.
     */
    override fun reload() {
        delegate?.reload()
    }

    /**
     * Returns the interactor, creating it on first access.
     */
    fun getOrCreateInteractor(): TInteractor {
        val current = interactor
        if (current != null) {
            return current
        }
        val created = createInteractor()
        interactor = created
        delegate = created as? Refreshable
        return created
    }

    /**
     * Returns null before creation or after reset, without creating.
     */
    fun peekInteractor(): TInteractor? = interactor

    fun reset() {
        interactor = null
        delegate = null
    }
}
