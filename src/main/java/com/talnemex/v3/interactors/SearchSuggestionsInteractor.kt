/*
 * Produces search suggestion state driven by two behavior subjects that setVisible and setQuery
 * feed. While hidden it emits the empty search state. While visible, each distinct non-blank query
 * queries server suggestions, local suggestions and top matches, merges them into one list and
 * wraps it as a Search state highlighted with the query. Channel top matches follow their current
 * event, so a state can be re-emitted after the first result.
 */
package com.talnemex.v3.interactors

import android.text.format.DateFormat
import g.d.s.contracts.SearchState
import com.talnemex.api.Api
import com.talnemex.app.TvApplication
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.utils.SearchSuggestionProvider
import com.talnemex.v3.dto.SearchSuggestionDto
import com.talnemex.v3.entities.events.EventsManager
import com.talnemex.v3.items.ContentState
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.Image
import com.talnemex.v3.items.SearchSuggestionItem
import rx.Observable
import rx.Single
import rx.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class SearchSuggestionsInteractor(
    private val suggestionHelperProvider: () -> SearchSuggestionProvider?
) : SingleUseCase<SearchState, UseCaseHelpers> {

    /**
     * Built once from the application context; it follows the device's 12- or 24-hour setting at
     * that moment.
     */
    private val timeFormat = DateFormat.getTimeFormat(TvApplication.instance)

    /**
     * Starts false, so a new subscriber first gets EmptySearchState until setVisible(true).
     */
    private val visibilitySubject = BehaviorSubject.create(false)
    /**
     * Starts empty, so becoming visible first yields a Search state with an empty list.
     */
    private val querySubject = BehaviorSubject.create("")

    override fun interact(params: UseCaseHelpers): Observable<SearchState> {
        // switchMap drops all pending suggestion work when the screen is hidden, and repeated
        // setVisible(true) calls do not restart it.
        return visibilitySubject.distinctUntilChanged().switchMap { isVisible ->
            if (isVisible) {
                // A new distinct query cancels the previous query's requests. The trailing
                // distinctUntilChanged drops a result equal to the one before.
                querySubject.distinctUntilChanged().switchMap { query ->
                    suggestions(query)
                        .map(QuerySuggestionsMapper(query)::toQueryResult)
                }.distinctUntilChanged()
            } else {
                Observable.just(SearchState.EmptySearchState)
            }
        }
    }

    fun setVisible(value: Boolean) {
        visibilitySubject.onNext(value)
    }

    fun setQuery(query: String) {
        querySubject.onNext(query)
    }

    private fun suggestions(query: String): Observable<List<SearchSuggestionItem>> =
        if (query.isBlank()) Observable.just(emptyList())
        else {
            // If no top-match list arrives within 700 ms, the timeout error becomes one empty list
            // for this query.
            topMatchSuggestions(query)
                // Only the first emission is time-limited; later current-event updates may come at any time.
                .timeout({ Observable.timer(700, TimeUnit.MILLISECONDS) }, { _ -> Observable.never<Long>() })
                .onErrorResumeNext(Observable.just(emptyList()))
                .let { topMatchSuggestions ->
                    // Local suggestions come first, then top matches, then server suggestions
                    Observable.combineLatest(
                        serverSuggestions(query).toObservable().timeout(700, TimeUnit.MILLISECONDS).onErrorResumeNext(Observable.just(emptyList())),
                        localSuggestions(query).toObservable(),
                        topMatchSuggestions,
                        SuggestionsCombiner::combine
                    ).onErrorResumeNext(EmptyOnErrorFallback::emptyOnError)
                }
        }

    /**
     * A null provider gives an empty list. Errors are not caught here and are handled by the
     * combined fallback.
     */
    private fun localSuggestions(query: String): Single<List<SearchSuggestionItem>> =
        suggestionHelperProvider()
            ?.getSuggestionsObservable(query)
            ?.map(ServerSuggestionsMapper::toSuggestions)
            ?: Single.just(emptyList())

    /**
     * A new Api instance is created per query; the results are tagged as Placeholder suggestions.
     */
    private fun serverSuggestions(query: String): Single<List<SearchSuggestionItem>> =
        Api().searchSuggestions(query).map(SearchSuggestionsMapper::toSearchSuggestions)

    /**
     * Entries whose type ContentType.findByKey rejects by throwing are dropped. Summaries start as
     * null.
     */
    private fun topMatchSuggestions(query: String): Observable<List<SearchSuggestionItem>> =
        Api().searchTopMatch(query)
            .map { topMatchDto ->
                topMatchDto.mapNotNull { dto ->
                    runCatching { ContentType.findByKey(dto.type) }.getOrNull()
                        ?.let { type ->
                            SearchSuggestionItem(
                                id = dto.id,
                                title = dto.name,
                                highlighted = "",
                                info = SearchSuggestionItem.SuggestionInfo.TopMatch(dto.id, type, Image.fromDtos(dto.images), null)
                            )
                        }
                }
            }
            .toObservable()
            .switchMap { list ->
                data class LocalTopMatch(val info: SearchSuggestionItem.SuggestionInfo.TopMatch, val item: SearchSuggestionItem)

                // Every item built above is a TopMatch; this pairs each item with its typed info.
                val topMatch = list.mapNotNull {
                    (it.info as? SearchSuggestionItem.SuggestionInfo.TopMatch)?.let { info ->
                        LocalTopMatch(info, it)
                    }
                }

                // Channels get the title and start time of their current event
                val currentEvents = topMatch.filter { it.info.type == ContentType.CHANNELS }
                    .map { it.info.id }
                    .takeIf { it.isNotEmpty() }
                    ?.let { EventsManager.observeCurrentEvents(it) }
                    ?: Observable.just(emptyMap())

                // Each new events map rebuilds the whole list, so combineLatest emits again with
                // refreshed channel summaries.
                currentEvents.map { events ->
                    fun applyCurrentEvent(item: SearchSuggestionItem, info: SearchSuggestionItem.SuggestionInfo.TopMatch): SearchSuggestionItem {
                        // Only a Loaded state gives a summary, e.g. "21:30 News" with a 24-hour
                        // format; any other state clears summary to null.
                        val summary = (events[info.id] as? ContentState.Loaded)?.let { "${timeFormat.format(it.event.startAt)} ${it.event.name}" }
                        return item.copy(info = info.copy(
                            summary = summary
                        ))
                    }

                    list.map { item ->
                        val info = item.info
                        if (info is SearchSuggestionItem.SuggestionInfo.TopMatch && info.type == ContentType.CHANNELS) {
                            // Only the updated info is kept; other fields of item stay as they
                            // were.
                            item.copy(info = applyCurrentEvent(item, info).info)
                        } else {
                            item
                        }
                    }
                }
            }

    /**
     * Sets highlighted on every item to the raw query, e.g. query "new" gives highlighted "new" on
     * all items.
     */
    private class QuerySuggestionsMapper(private val query: String) {
        fun toQueryResult(suggestions: List<SearchSuggestionItem>): SearchState.Search =
            suggestions.map { it.copy(highlighted = query) }
                .let { SearchState.Search(it) }
    }

    /**
     * DTOs with a null value are dropped, and the value serves as both id and title.
     */
    private object ServerSuggestionsMapper {
        fun toSuggestions(data: ArrayList<SearchSuggestionDto>) =
            data.mapNotNull { dto ->
                dto.value?.let { value ->
                    SearchSuggestionItem(
                        id = value,
                        title = value,
                        highlighted = "",
                        info = SearchSuggestionItem.SuggestionInfo.Empty
                    )
                }
            }
    }

    /**
     * Same mapping as ServerSuggestionsMapper, but each item gets Placeholder info instead of
     * Empty.
     */
    private object SearchSuggestionsMapper {
        fun toSearchSuggestions(data: List<SearchSuggestionDto>) =
            data.mapNotNull { dto ->
                dto.value?.let { value ->
                    SearchSuggestionItem(
                        id = value,
                        title = value,
                        highlighted = "",
                        info = SearchSuggestionItem.SuggestionInfo.Placeholder
                    )
                }
            }
    }

    /**
     * Duplicates are kept. For example, local [a], top [b] and server [c] give [a, b, c].
     */
    private object SuggestionsCombiner {
        fun combine(
            serverSuggestions: List<SearchSuggestionItem>,
            localSuggestions: List<SearchSuggestionItem>,
            topSuggestions: List<SearchSuggestionItem>
        ) = localSuggestions + topSuggestions + serverSuggestions
    }

    /**
     * The error is discarded and one empty list is emitted, so the query yields Search with no
     * items.
     */
    private object EmptyOnErrorFallback {
        fun emptyOnError(error: Throwable) = Observable.just(emptyList<SearchSuggestionItem>())
    }
}
