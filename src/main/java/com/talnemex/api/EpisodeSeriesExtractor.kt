/*
 * Pulls the series out of an episode-with-series response and copies in the response's
 * storageTime; null data throws NullPointerException through !!.
 */
package com.talnemex.api

import com.talnemex.api.util.OneItemResponse
import com.talnemex.v3.dto.EpisodeWithSeriesDetailsDto
import com.talnemex.v3.dto.SeriesDetailsDto
import rx.functions.Func1

object EpisodeSeriesExtractor : Func1<OneItemResponse<EpisodeWithSeriesDetailsDto>, SeriesDetailsDto> {
    override fun call(response: OneItemResponse<EpisodeWithSeriesDetailsDto>) = response.data!!.series.copy(storageTime = response.data!!.storageTime)
}
