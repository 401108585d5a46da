/*
 * Fetches audioshow details by id from the Api and turns each dto into an AudioshowDetailsItem,
 * emitted through an Observable.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import com.talnemex.api.Api
import com.talnemex.v3.dto.AudioshowDetailsDto

object AudioshowDetailsRepository {
    fun loadDetails(id: String) =
            Api().audioshowDetails(id).toObservable().map(AudioshowDetailsMapper)

    /**
     * A single stateless mapper shared by all loads; it only delegates to
     * AudioshowDetailsItem.fromDto.
     */
    private object AudioshowDetailsMapper : rx.functions.Func1<AudioshowDetailsDto, AudioshowDetailsItem> {
        override fun call(dto: AudioshowDetailsDto) = AudioshowDetailsItem.fromDto(dto)
    }
}
