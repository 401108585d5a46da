/*
 * Loads series details by id for LastLoadedItemCache in two chained steps. The API DTO is first
 * mapped to a SeriesDetailsItem. GetSeriesAccessInteractor is then asked for an episode id for
 * that series, and the item is returned with that episode selected.
 */
package com.talnemex.cache

import com.talnemex.api.Api
import com.talnemex.v3.dto.SeriesDetailsDto
import com.talnemex.v3.interactors.series.GetSeriesAccessInteractor
import com.talnemex.v3.items.SeriesDetailsItem
import rx.functions.Func1
import rx.Single

object SeriesDetailsCache : LastLoadedItemCache<SeriesDetailsItem, String>() {
    private val seriesInteractor = GetSeriesAccessInteractor()

    override fun loadItem(id: String): Single<SeriesDetailsItem> {
        return Api().getSeriesDetails(id)
                .map(SeriesDetailsMapper)
                .flatMap(SeriesDetailsEpisodeMapper)
    }

    private object SeriesDetailsMapper : Func1<SeriesDetailsDto, SeriesDetailsItem> {
        override fun call(dto: SeriesDetailsDto): SeriesDetailsItem {
            return SeriesDetailsItem.fromDto(dto)
        }
    }

    private object SeriesDetailsEpisodeMapper : Func1<SeriesDetailsItem, Single<out SeriesDetailsItem>> {
        override fun call(item: SeriesDetailsItem): Single<out SeriesDetailsItem> {
            // Uses the mapped item's id, so it can only run after the first mapping succeeds. An
            // interactor error fails the whole load.
            return seriesInteractor.execute(item.id).map(EpisodeIdResolver(item))
        }

        private class EpisodeIdResolver(private val item: SeriesDetailsItem) : Func1<String?, SeriesDetailsItem> {
            /**
             * If there is no first season, or it has no episodes, selectEpisode receives null.
             */
            override fun call(episodeId: String?): SeriesDetailsItem {
                // Without a given episode, the first episode of the first season is selected
                return item.selectEpisode(episodeId
                        ?: item.seasons.firstOrNull()?.episodes?.firstOrNull()?.id)
            }
        }
    }
}
