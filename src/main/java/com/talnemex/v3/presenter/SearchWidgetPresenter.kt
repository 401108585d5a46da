package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask
import com.talnemex.utils.SearchSuggestionProvider
import com.talnemex.v3.entities.LocalSuggestionsManager
import com.talnemex.v3.interactors.SearchSuggestionsInteractor
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.SearchSuggestionItem
import com.talnemex.v3.navigation.Router
import g.d.s.contracts.SearchView
import g.d.s.contracts.SuggestionView

/**
 * The search widget of the main screen (MainScreenPresenter binds it to MainScreenView.searchWidget).
 * Typing shows suggestions for the query; a submitted query opens the search page, a suggestion
 * opens its content (top matches) or searches for its text.
 */
class SearchWidgetPresenter : MvpPresenter<SearchView>(), SuggestionView {

    /**
     * Local (recent) suggestions need an activity; the view hands its provider over.
     */
    var suggestionProvider: SearchSuggestionProvider? = null

    private val suggestionsInteractor = SearchSuggestionsInteractor { suggestionProvider }

    private var visible = false
    private var query = ""
    private var title = ""

    fun isVisible() = visible

    /**
     * Title of the page under the widget (empty when the page has none to show); kept so a view
     * attached later gets it too.
     */
    fun setTitle(title: String) {
        this.title = title
    }

    fun getTitle() = title

    override fun onViewAttached() {
        super.onViewAttached()
        view?.showQuery(query)
        addTask(suggestionsInteractor.toTask { state -> view?.showState(state) })
    }

    override fun showQuery(query: String) {
        this.query = query
        visible = true
        suggestionsInteractor.setVisible(true)
        suggestionsInteractor.setQuery(query)
    }

    override fun openSuggestion(suggestion: SearchSuggestionItem, navigation: Router) {
        val topMatch = suggestion.info as? SearchSuggestionItem.SuggestionInfo.TopMatch
        if (topMatch != null) {
            navigation.showContentDetails(identityOf(topMatch.id, topMatch.type))
        } else {
            navigation.showSearch(suggestion.title)
        }
        hideSuggestions()
    }

    override fun openSearch(navigation: Router) {
        LocalSuggestionsManager.saveQuery(query)
        navigation.showSearch(query)
        hideSuggestions()
    }

    override fun hideSuggestions() {
        visible = false
        suggestionsInteractor.setVisible(false)
    }

    override fun clearSearch() {
        query = ""
        suggestionsInteractor.setQuery("")
        view?.showQuery("")
    }

    private fun identityOf(id: String, type: ContentType) = when (type) {
        ContentType.CHANNELS -> ContentIdentity.ofChannel(id)
        ContentType.MOVIES -> ContentIdentity.ofMovie(id)
        ContentType.SERIES -> ContentIdentity.ofSeries(id)
        ContentType.AUDIOSHOWS -> ContentIdentity.ofAudioshow(id)
        ContentType.RADIO_STATIONS -> ContentIdentity(id, ContentIdentity.Type.RADIO_STATION)
        ContentType.PROGRAM_EVENTS -> ContentIdentity.ofEvent(id)
        ContentType.NEWS -> ContentIdentity.ofNews(id)
    }
}
