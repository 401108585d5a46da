/*
 * Streams the first page of continue-watching progress items for the current profile. Each new
 * profile id switches to a fresh inner stream. That stream emits once at once, then again after
 * each quiet period of updates. Every emission reads the shared RxSingleCache, which fetches with
 * the fixed chunk params.
 */
package com.talnemex.v3.interactors.watched

import app.paging2.ItemsChunk
import com.talnemex.cache.ProfileCache
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.utils.RxSingleCache
import com.talnemex.v3.entities.utils.UpdatesBus
import com.talnemex.v3.items.ContentProgressItem
import com.talnemex.v3.items.ProfileItem
import com.talnemex.v3.items.params.PaginationParams
import java.util.concurrent.TimeUnit
import rx.functions.Func1

/**
 * Interactor for observing watched movies and episodes.
 * The interactor depends on current user and resets its cache on user change.
 * Also it resets the cache when updates are observed (debounced by 10 seconds).
 */
class ObserveWatchedMoviesAndEpisodesInteractor(
        private val chunkParams: PaginationParams
) : SingleUseCase<List<ContentProgressItem>, UseCaseHelpers> {
    private var currentProfileId: String? = null
    private val getItems = GetContinueWatchingMoviesAndEpisodesInteractor()
    /**
     * Built with a 60_000 ms max age and retryOnError. Its loader keeps only the items of the
     * fetched chunk, through PageResultMapper.
     */
    private val cache = RxSingleCache(retryOnError = true, maxAgeMillis = 60_000) {
        getItems.interact(chunkParams).map(PageResultMapper)
    }

    override fun execute(params: UseCaseHelpers) =
            ProfileCache.observeCurrentProfile().map(ProfileIdMapper).distinctUntilChanged().switchMap {
                // The id check means the same id seen again, for example after resubscribing, does
                // not reset the cache. A null id is tracked like any other.
                if (currentProfileId != it) {
                    currentProfileId = it
                    cache.reset()
                }
                UpdatesBus.observeUpdates().debounce(10, TimeUnit.SECONDS)
                        .doOnNext { cache.reset() }
                        .startWith(Any())
                        .flatMap { cache.single.toObservable() }
            }

    private object ProfileIdMapper : Func1<ProfileItem?, String?> {
        override fun call(item: ProfileItem?) = item?.id
    }

    private object PageResultMapper : Func1<ItemsChunk<PaginationParams, ContentProgressItem>, List<ContentProgressItem>> {
        override fun call(chunk: ItemsChunk<PaginationParams, ContentProgressItem>) = chunk.items
    }
}
