/*
 * Keeps three FilterCategoryHolder rows, one per filter type, in step with the presenter's filter
 * state. Each holder turns its row's actions into presenter calls tagged with its own type.
 * showFilterState sends each type its options, applied ids and checked ids. fillSubMenu adds the
 * holders' entries to a given menu in the same order: genre, language, country.
 */
package com.talnemex.v3.view

import android.view.SubMenu
import android.view.View
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.contract.ContentFiltersView
import com.talnemex.v3.contract.Filter
import com.talnemex.v3.contract.FilterStateView
import com.talnemex.v3.viewholders.FilterCategoryHolder

/**
 * Genre, language and country filters: one summary row each in rootView, one entry each in the
 * filter submenu.
 */
class FilterView(private val rootView: View) : MvpView<ContentFiltersView>(), FilterStateView {

    /**
     * Wires one row to the presenter: the first callback re-sends the current filters, the second
     * resets this type, the third sets option index to checked, and the fourth passes the opened
     * flag to setFilterEnabled.
     */
    private fun createHolder(rowId: Int, labelResId: Int, titleResId: Int, type: Filter.FilterType) =
        FilterCategoryHolder(
            rootView.findViewById(rowId),
            labelResId,
            titleResId,
            { presenter?.run { showContentFilters(getContentFilters()) } },
            { presenter?.resetFilter(type) },
            { index, checked -> presenter?.setFilterOption(type, index, checked) },
            { opened -> presenter?.setFilterEnabled(type, opened) }
        )

    /**
     * Rows are looked up from rootView once, at construction.
     */
    private val genres = createHolder(ViewIds.genresFilter, StringResourceIds.genre, StringResourceIds.genres, Filter.FilterType.GENRE)
    private val languages = createHolder(ViewIds.languagesFilter, StringResourceIds.language, StringResourceIds.languages, Filter.FilterType.LANGUAGE)
    private val countries = createHolder(ViewIds.countriesFilter, StringResourceIds.country, StringResourceIds.countries, Filter.FilterType.COUNTRY)

    fun fillSubMenu(subMenu: SubMenu) {
        genres.attachMenu(subMenu)
        languages.attachMenu(subMenu)
        countries.attachMenu(subMenu)
    }

    /**
     * Only the holder whose type filterDialogStatus names gets true as its last argument; the
     * other two get false, and any other status gives false to all three.
     */
    override fun showFilterState(state: Filter.State) {
        val dialog = state.filterDialogStatus
        genres.showState(state.options.genres, state.filters.genresIds, state.checks.genresIds, dialog == Filter.ChoiceDialogStatus.GENRE)
        languages.showState(state.options.languages, state.filters.languagesIds, state.checks.languagesIds, dialog == Filter.ChoiceDialogStatus.LANGUAGE)
        countries.showState(state.options.countries, state.filters.countriesIds, state.checks.countriesIds, dialog == Filter.ChoiceDialogStatus.COUNTRY)
    }
}
