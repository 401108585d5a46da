/*
 * Fetches account details from the user API and turns them into an AccountInfo, replacing each
 * missing text field with an empty string.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.api.ApiUser
import com.talnemex.api.util.OneItemResponse
import com.talnemex.data.subscriptions.AccountData
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.items.AccountInfo
import rx.functions.Func1

class LoadAccountInfoInteractor : ObservableUseCase<AccountInfo?, UseCaseHelpers> {
    override fun execute(params: UseCaseHelpers) = ApiUser().accountInfo.map(AccountInfoMapper)

    private object AccountInfoMapper : Func1<OneItemResponse<AccountData>, AccountInfo?> {
        override fun call(it: OneItemResponse<AccountData>): AccountInfo? {
            // A response without data yields a null AccountInfo instead of an error.
            val accountData = it.data ?: return null

            val city = accountData.city ?: ""
            val country = accountData.country ?: ""
            val email = accountData.email ?: ""
            val postcode = accountData.postcode ?: ""
            val street = accountData.street ?: ""

            // Arguments are positional (email, country, postcode, street, city), so their order
            // must match AccountInfo's constructor parameters.
            return AccountInfo(email, country, postcode, street, city)
        }
    }
}
