/*
 * Keeps filter choices in two layers: mutable id sets that setFilterOption and resetFilter edit,
 * and an immutable Filter.State that the view renders. When a view attaches, filter options are
 * loaded through a caching interactor and the state is pushed to the view. Choices reach
 * onFiltersChanged only through showContentFilters, which replaces both filters and checks, closes
 * any choice dialog and re-renders. setFilterEnabled only records which dialog is open and does
 * not render anything.
 */
package com.talnemex.v3.presenter

import com.talnemex.mvp.MvpPresenter
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.v3.contract.ContentFiltersView
import com.talnemex.v3.contract.Filter
import com.talnemex.v3.contract.FilterStateView
import com.talnemex.v3.interactors.filters.FilterOptionsInteractor
import com.talnemex.v3.interactors.offline.GetAndCacheDataWhenOnlineInteractor
import com.talnemex.v3.items.ContentFilters
import com.talnemex.v3.items.ContentType
import com.talnemex.v3.items.FilterOptions

class FilterPresenter(
    contentType: ContentType,
    predefinedFilters: ContentFilters,
    private val onFiltersChanged: (ContentFilters) -> Unit
) : MvpPresenter<FilterStateView>(), ContentFiltersView {

    private val optionsInteractor =
        GetAndCacheDataWhenOnlineInteractor(FilterOptionsInteractor(contentType))

    /**
     * The working selection, seeded from the predefined filters. It is edited in place and
     * snapshotted by getContentFilters.
     */
    private val genreIds = predefinedFilters.genresIds.toMutableSet()
    private val languageIds = predefinedFilters.languagesIds.toMutableSet()
    private val countryIds = predefinedFilters.countriesIds.toMutableSet()

    /**
     * The options stay empty until the interactor delivers them.
     */
    private var state = Filter.State(
        options = FilterOptions(emptyList(), emptyList(), emptyList()),
        checks = predefinedFilters,
        filters = predefinedFilters,
        filterDialogStatus = Filter.ChoiceDialogStatus.NOT_SHOWN
    )

    /**
     * toSet builds new sets, so later edits to the working sets do not change a snapshot that was
     * already returned.
     */
    override fun getContentFilters() = ContentFilters(
        genresIds = genreIds.toSet(),
        languagesIds = languageIds.toSet(),
        countriesIds = countryIds.toSet()
    )

    val filters: ContentFilters
        get() = state.filters

    private fun showOptions() {
        postWithView { showFilterState(state) }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        addTask(optionsInteractor.toTaskWithResultNoParams {
            // The options are replaced while checks and filters are left unchanged, and the view
            // is then re-rendered.
            state = state.copy(options = it)
            showOptions()
        })
        // The displayed checks are synced to the working selection without calling onFiltersChanged.
        // The stored filters change only through showContentFilters.
        state = state.copy(checks = getContentFilters())
    }

    override fun setFilterOption(filterType: Filter.FilterType, index: Int, selected: Boolean) {
        // Picks the displayed option list and the matching working id set for the given filter
        // type.
        val (items, selectedItems) = when (filterType) {
            Filter.FilterType.GENRE -> state.options.genres to genreIds
            Filter.FilterType.LANGUAGE -> state.options.languages to languageIds
            Filter.FilterType.COUNTRY -> state.options.countries to countryIds
        }
        // The index refers to the position of the option in the displayed list
        items.map { it.name to it.id }.map { it.second }.let {
            if (selected) {
                selectedItems.add(it[index])
            } else {
                selectedItems.remove(it[index])
            }
        }
    }

    override fun resetFilter(filterType: Filter.FilterType) {
        when (filterType) {
            Filter.FilterType.GENRE -> genreIds.clear()
            Filter.FilterType.LANGUAGE -> languageIds.clear()
            Filter.FilterType.COUNTRY -> countryIds.clear()
        }
        // A reset takes effect at once, unlike setFilterOption, which only edits the working set
        // until showContentFilters is called.
        showContentFilters(getContentFilters())
    }

    override fun setFilterEnabled(filterType: Filter.FilterType, enabled: Boolean) {
        state = if (enabled) {
            when (filterType) {
                Filter.FilterType.GENRE ->
                    state.copy(filterDialogStatus = Filter.ChoiceDialogStatus.GENRE)
                Filter.FilterType.LANGUAGE ->
                    state.copy(filterDialogStatus = Filter.ChoiceDialogStatus.LANGUAGE)
                Filter.FilterType.COUNTRY ->
                    state.copy(filterDialogStatus = Filter.ChoiceDialogStatus.COUNTRY)
            }
        } else {
            state.copy(filterDialogStatus = Filter.ChoiceDialogStatus.NOT_SHOWN)
        }
    }

    override fun showContentFilters(filters: ContentFilters) {
        // Equal filters are ignored, so nothing changes: no callback, no re-render and no dialog
        // reset.
        if (state.filters != filters) {
            state = state.copy(
                filters = filters,
                checks = filters,
                filterDialogStatus = Filter.ChoiceDialogStatus.NOT_SHOWN
            )
            onFiltersChanged(filters)
            showOptions()
        }
    }
}
