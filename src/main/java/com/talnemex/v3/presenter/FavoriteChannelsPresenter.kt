/*
 * Keeps a paged list of favorite channels in step with the stored favorite ids. Each attach
 * fetches the ids. Only when they differ from the last list does it build a new paginated loader,
 * which fetches channels by those ids through RelatedContentInteractor with the Favorites context,
 * and install it with setListInteractor.
 */
package com.talnemex.v3.presenter

import app.paging.presenter.ItemsPresenter as Paginated
import com.talnemex.features.player.related.RelatedContentContext
import com.talnemex.mvp.tasks.toTask as toTaskWithResultNoParams
import com.talnemex.v3.interactors.favorites.GetChannelsByIdsInteractor
import com.talnemex.v3.interactors.favorites.GetFavoriteIdsInteractor
import com.talnemex.v3.interactors.favorites.RelatedContentInteractor
import com.talnemex.v3.items.params.PaginatedByIdsParams

class FavoriteChannelsPresenter : ItemsListPresenter() {

    private val channelsInteractor = GetFavoriteIdsInteractor()

    /**
     * Null until the first id list arrives. Each new result is compared with it so the list is not
     * rebuilt when nothing changed.
     */
    private var channelIds: List<String>? = null

    private fun requestChannels() {
        channelIds?.let {
            setListInteractor(
                Paginated(
                    GetChannelsByIdsInteractor().let {
                        RelatedContentInteractor(
                            it,
                            RelatedContentContext.Favorites
                        )
                    },
                    PaginatedByIdsParams(it)
                )
            )
        }
    }

    override fun onViewAttached() {
        super.onViewAttached()
        addTask(channelsInteractor.toTaskWithResultNoParams { ids ->
            if (channelIds != ids) {
                channelIds = ids
                requestChannels()
            }
        })
    }
}
