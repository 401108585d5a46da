/*
 * Shows the FAQ question sections for one platform. The first successful load is kept in memory,
 * and later attaches show that list instead of loading again.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithCallback
import com.talnemex.v3.contract.TournamentListView
import com.talnemex.v3.interactors.collections.GetQuestionsByPlatformInteractor
import com.talnemex.v3.items.FaqPlatform
import com.talnemex.v3.items.QuestionSectionItem

class FaqTabPresenter(requestedPlatform: String?) : MvpPresenter<TournamentListView>() {

    /**
     * A null requested platform falls back to the value of FaqPlatform.ANDROID.
     */
    private val platform = requestedPlatform ?: FaqPlatform.ANDROID.value
    private val questionsInteractor = GetQuestionsByPlatformInteractor()

    /**
     * Stays null until a load succeeds, so each attach before then starts another load.
     */
    private var questions: List<QuestionSectionItem>? = null

    private fun loadQuestions() {
        addTask(questionsInteractor
            .toTaskWithCallback(
                params = platform
            ) {
                questions = it
                view?.showTournaments(it)
            })
    }

    override fun onViewAttached() {
        super.onViewAttached()
        // When questions is non-null, also returns that list, so the Elvis branch is skipped; only
        // a null cache calls loadQuestions.
        questions?.also { view?.showTournaments(it) } ?: loadQuestions()
    }
}
