/*
 * Emits the profile list immediately and again on every user change signal, reloading it through
 * ProfilesInteractor each time.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.entities.utils.AuthStatus
import com.talnemex.v3.items.ProfileItem
import rx.Observable
import rx.functions.Func1

class ObserveProfilesInteractor : SingleUseCase<List<ProfileItem>, UseCaseHelpers> {
    private val profilesInteractor = ProfilesInteractor()

    override fun execute(params: UseCaseHelpers): Observable<List<ProfileItem>> = AuthStatus.observeUserChanges()
            .map(ChangeToUnit)
            .startWith(Unit)
            .switchMap { profilesInteractor.execute(params).toObservable() }

    private object ChangeToUnit : Func1<Long, Unit> {
        override fun call(nothing: Long?) = Unit
    }
}
