/*
 * Fetches one competition from the Api by the id passed as params and maps the response into a
 * CompetitionItem.
 */
package com.talnemex.v3.interactors.competition

import com.talnemex.api.Api
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.v3.items.CompetitionItem

class CompetitionInteractor : ObservableUseCase<CompetitionItem, String> {
    override fun execute(params: String) = Api().getCompetition(params)
        .map { CompetitionItem.create(it) }
}
