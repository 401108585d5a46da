/*
 * Loads series details by id from Api and maps the returned DTO to BaseVodInfo.
 */
package com.talnemex.v3.interactors.series

import com.talnemex.api.Api
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.v3.dto.SeriesDetailsDto
import com.talnemex.v3.items.BaseVodInfo
import rx.functions.Func1

class GetSeriesDetailsInteractor : ObservableUseCase<BaseVodInfo, String> {
    /**
     * A new Api is built on each call.
     */
    override fun execute(params: String) =
        Api().getSeriesDetails(params).map(SeriesDetailsToVodInfoMapper)

    /**
     * Stateless singleton, so one instance serves every execute call.
     */
    private object SeriesDetailsToVodInfoMapper : Func1<SeriesDetailsDto, BaseVodInfo> {
        override fun call(dto: SeriesDetailsDto) = BaseVodInfo.fromSeriesDetails(dto)
    }
}
