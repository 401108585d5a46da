package com.talnemex.utils

import android.content.Intent
import android.view.View
import app.tv.features.radio.RadioStation
import com.talnemex.smartphone.holders.ContentItemViewHolder
import com.talnemex.smartphone.screens.audioshowPlayer.AudioPlayerStartingHelper
import com.talnemex.utils.lifecycle.CurrentActivityTracker
import com.talnemex.v3.items.PlayableContent

/**
 * Radio station rows: a click plays the station in the background audio player, which returns to
 * the screen the row was clicked on.
 */
object RadioStationHolderFactory : (Unit, View) -> ContentItemViewHolder {
    override fun invoke(unit: Unit, view: View) = ContentItemViewHolder(view) { station: RadioStation ->
        AudioPlayerStartingHelper.startPlayback(
            PlayableContent(station.id, station.id, PlayableContent.Type.RADIO_STATION, emptyList(), logo = station.logo, title = station.name),
            Intent(CurrentActivityTracker.getCurrentActivity().intent)
        )
    }
}
