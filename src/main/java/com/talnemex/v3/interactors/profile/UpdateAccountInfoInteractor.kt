/*
 * Sends edited account details to the user API and reports only completion or failure.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.api.ApiUser
import com.talnemex.mvp.usecase.CompletableUseCase
import com.talnemex.v3.items.AccountInfo
import rx.Completable

class UpdateAccountInfoInteractor : CompletableUseCase<AccountInfo> {
    override fun execute(params: AccountInfo): Completable {
        val api = ApiUser()
        return api.updateAccountInfo(params.email, params.country, params.postcode, params.address, params.city).toCompletable()
    }
}
