/*
 * Deletes a profile on the server by its id and reports only completion or failure, discarding any
 * response body.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.api.ApiUser
import com.talnemex.mvp.usecase.CompletableUseCase
import com.talnemex.v3.items.ProfileItem

class DeleteProfileInteractor : CompletableUseCase<ProfileItem> {
    override fun execute(params: ProfileItem) = ApiUser().deleteProfile(params.id).toCompletable()
}
