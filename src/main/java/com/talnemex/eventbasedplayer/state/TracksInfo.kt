/*
 * Groups bandwidth and language lists; the lazy flags read the first active or selected bandwidth
 * and fall back to false when none matches.
 */
package com.talnemex.eventbasedplayer.state

data class TracksInfo(
    val bandwidths: List<PlayerBandwidth>,
    val audioLanguages: List<PlayerLanguage>,
    val subtitlesLanguages: List<PlayerLanguage>
) {
    val isAudioOnlyActive: Boolean by lazy {
        bandwidths.firstOrNull { it.active }?.isAudioOnly ?: false
    }
    val isAutoSelected: Boolean by lazy {
        bandwidths.firstOrNull { it.selected }?.isAuto ?: false
    }
}
