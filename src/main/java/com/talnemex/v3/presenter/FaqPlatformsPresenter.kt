/*
 * Loads the FAQ platform list when a view attaches and passes it to the view. If the request
 * fails, the view gets one entry per FaqPlatform constant instead, built from its value and from
 * its title string resolved through the application instance.
 */
package com.talnemex.v3.presenter

import com.talnemex.app.TvApplication
import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toRxSingle
import com.talnemex.v3.contract.QuestionPlatformsView
import com.talnemex.v3.interactors.collections.GetQuestionPlatformsInteractor
import com.talnemex.v3.items.FaqPlatform
import com.talnemex.v3.items.QuestionPlatform

class FaqPlatformsPresenter : MvpPresenter<QuestionPlatformsView>() {

    private val platformsInteractor = GetQuestionPlatformsInteractor()

    override fun onViewAttached() {
        super.onViewAttached()
        // Nothing is cached here, so every attach starts a new request, and each outcome calls
        // showPlatforms once.
        addTask(platformsInteractor.getQuestionPlatforms().toRxSingle(
            onError = {
                // Fall back to the built-in platform list
                view?.showPlatforms(
                    FaqPlatform.values().map { QuestionPlatform(it.value, TvApplication.instance.getString(it.titleRes)) }
                )
            },
            onSuccess = { view?.showPlatforms(it) }
        ))
    }
}
