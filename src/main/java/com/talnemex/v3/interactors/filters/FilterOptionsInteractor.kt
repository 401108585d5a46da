/*
 * Loads the genre, language and country filter choices for one content type and packs them into
 * one FilterOptions value, each list coming from its own API request keyed by the type's key.
 */
package com.talnemex.v3.interactors.filters

import com.talnemex.api.Api
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.FilterOptionItem
import com.talnemex.v3.items.FilterOptions
import rx.Single

class FilterOptionsInteractor(
    private val contentType: ContentType
) : ObservableUseCase<FilterOptions, UseCaseHelpers> {
    override fun execute(params: UseCaseHelpers): Single<FilterOptions> {
        // The zip emits only after all three requests succeed, and an error in any one of them
        // fails the whole result.
        return Single.zip(
            fetchOptions("genres"),
            fetchOptions("languages"),
            fetchOptions("countries")
        ) { genres: List<FilterOptionItem>, languages: List<FilterOptionItem>, countries: List<FilterOptionItem> ->
            FilterOptions(genres, languages, countries)
        }
    }

    /**
     * DTOs that fromDto turns into null are dropped, so a list may be shorter than the response.
     */
    private fun fetchOptions(path: String): Single<List<FilterOptionItem>> = Api().getFilterOptions(path, contentType.key)
        .map { items -> items.mapNotNull { FilterOptionItem.fromDto(it) } }
}
