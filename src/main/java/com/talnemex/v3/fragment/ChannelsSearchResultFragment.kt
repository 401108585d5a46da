/*
 * Channel search results screen: it supplies GetChannelsSearchResultInteractor and inherits all
 * other behavior from SearchResultFragmentBase.
 */
package com.talnemex.v3.fragment

import com.talnemex.v3.interactors.search.GetChannelsSearchResultInteractor

class ChannelsSearchResultFragment : SearchResultFragmentBase() {
    override fun createInteractor() = GetChannelsSearchResultInteractor()
}
