/*
 * Audioshow search results screen; it hands the base class one interactor, created with the
 * fragment and returned on every createInteractor call.
 */
package com.talnemex.v3.fragment

import com.talnemex.v3.interactors.search.GetAudioshowsSerachResultInteractor

class AudioshowsSearchResultFragment : SearchResultFragmentBase() {
    private val interactor = GetAudioshowsSerachResultInteractor()
    override fun createInteractor(): GetAudioshowsSerachResultInteractor =
        interactor

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
