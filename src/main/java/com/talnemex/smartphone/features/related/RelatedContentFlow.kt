package com.talnemex.smartphone.features.related

import app.paging.ChunkedPager
import com.talnemex.app.TvApplication
import com.talnemex.features.player.related.RelatedContentContext
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.player.online.ContentLoadState
import com.talnemex.utils.Log
import com.talnemex.v3.interactors.collections.GetCollectionItemsInteractor
import com.talnemex.v3.interactors.favorites.GetChannelsByIdsInteractor
import com.talnemex.v3.interactors.favorites.GetFavoriteIdsInteractor
import com.talnemex.v3.interactors.favorites.RelatedContentInteractor
import com.talnemex.v3.items.IdentifiableItem
import com.talnemex.v3.items.params.CollectionItemsParams
import com.talnemex.v3.items.params.CollectionType
import com.talnemex.v3.items.params.PaginatedByIdsParams
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import rx.Subscription

/**
 * The channels offered next to a playing channel: the favorite channels or the channel collection
 * it was opened from (its RelatedContentContext). The list is loaded chunk by chunk as it scrolls;
 * other content, or an empty context, has no related list.
 */
class RelatedContentFlow {
    private val state = MutableStateFlow<RelatedState>(RelatedState.Empty)
    private val pager = ChunkedPager()
    private var context: RelatedContentContext = RelatedContentContext.Empty
    private var content: ContentLoadState<*>? = null
    private var subscription: Subscription? = null
    private var rangeSubscription: Subscription? = null

    fun observeState(): Flow<RelatedState> = state

    fun setContext(context: RelatedContentContext) {
        this.context = context
        loadForChannel()
    }

    fun setContent(content: ContentLoadState<*>?) {
        this.content = content
        loadForChannel()
    }

    /**
     * The first visible position and the number of visible items of the related list: the stream
     * of a visible on-air channel is preloaded, as in the collection screens.
     */
    fun setPosition(y: Int, height: Int) {
        if (y >= 0 && height > 0) {
            pager.loadRange(y, y + height - 1)?.let { single ->
                rangeSubscription?.unsubscribe()
                rangeSubscription = single.subscribe({}, { Log.error(this, it) })
            }
        }
    }

    /**
     * Loads the next chunk of the list, if there is one.
     */
    fun reload() {
        pager.cancel()
    }

    fun reset() {
        subscription?.unsubscribe()
        subscription = null
        rangeSubscription?.unsubscribe()
        rangeSubscription = null
        pager.reset()
        context = RelatedContentContext.Empty
        state.value = RelatedState.Empty
    }

    /**
     * Loaded once per context while a channel plays; reset() drops the list.
     */
    private fun loadForChannel() {
        if (content is ContentLoadState.Channel && subscription == null) {
            load()
        }
    }

    private fun load() {
        val context = context
        val states = when (context) {
            is RelatedContentContext.Favorites -> GetFavoriteIdsInteractor().execute(UseCaseHelpers()).switchMap { ids ->
                pager.loadFirstChunk(RelatedContentInteractor(GetChannelsByIdsInteractor(), context), PaginatedByIdsParams(ids))
            }
            is RelatedContentContext.Collection -> pager.loadFirstChunk(
                GetCollectionItemsInteractor(),
                CollectionItemsParams(context.id, emptyMap(), CollectionType.CHANNEL_LOGO)
            )
            else -> return
        }
        val title = TvApplication.instance.getString(
            if (context is RelatedContentContext.Favorites) R.string.my_channels else R.string.channels
        )
        subscription = states.subscribe({ listState ->
            state.value = RelatedState.Content(listState.state.items.filterIsInstance<IdentifiableItem>(), title)
        }, { Log.error(this, it) })
    }
}
