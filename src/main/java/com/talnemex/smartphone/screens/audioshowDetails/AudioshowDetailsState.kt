/*
 * Models the details screen as either loading or showing content. The content case holds the
 * loaded item, its availability and download state, and the callbacks the view attaches to its
 * widgets.
 */
package com.talnemex.smartphone.screens.audioshowDetails

sealed class AudioshowDetailsState {
    object AudioshowDetailsLoading : AudioshowDetailsState()
    /**
     * Part callbacks receive the tapped Part; downloadState, title and playingPartId may be null.
     */
    class AudioshowDetailsContent(
            val item: AudioshowDetailsItem,
            val availability: Availability,
            val onPartPlayClick: (AudioshowDetailsItem.Part) -> Unit,
            val onPartDownloadClick: (AudioshowDetailsItem.Part) -> Unit,
            val onPartClick: (AudioshowDetailsItem.Part) -> Unit,
            val onPartPauseClick: (AudioshowDetailsItem.Part) -> Unit,
            val onDownloadAllClick: () -> Unit,
            val onVoteUp: () -> Unit,
            val onVoteDown: () -> Unit,
            val downloadState: AudioshowDownloadState?,
            val downloadAllEnabled: Boolean,
            val title: String?,
            val playingPartId: String?
    ) : AudioshowDetailsState()
}
