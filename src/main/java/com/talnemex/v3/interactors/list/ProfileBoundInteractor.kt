/*
 * Delegates each execute call to a lazily built interactor. It first watches the current profile
 * and discards the built instance when the profile id changes, so each emission comes from an
 * interactor built for the active profile.
 */
package com.talnemex.v3.interactors.list

import com.talnemex.cache.ProfileCache
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.v3.interactors.wrap.LazyInteractor

/**
 * Resets the lazily created interactor whenever the current profile changes.
 */
class ProfileBoundInteractor<TResult, TParams, TInteractor : SingleUseCase<TResult, in TParams>>(
    createItemsInteractor: () -> TInteractor
) : LazyInteractor<TInteractor>(createItemsInteractor), SingleUseCase<TResult, TParams> {

    /**
     * Holds the id of the profile the current instance was built for. It starts null, so a null
     * first profile needs no reset.
     */
    private var profileId: String? = null

    override fun execute(params: TParams) = ProfileCache
        .observeCurrentProfile()
        .map { it?.id }
        .distinctUntilChanged()
        .switchMap {
            // distinctUntilChanged only removes repeats within one stream. profileId is shared
            // across execute calls, so this check stops a second subscriber from resetting an
            // instance that another one is still using.
            if (profileId != it) {
                reset()
                profileId = it
            }

            getOrCreateInteractor().execute(params)
        }
}
