/*
 * Everything the audioshow screen renders: its parts, title, refresh flag and marked ids.
 */
package com.talnemex.smartphone.screens.downloads.audioshow

data class State(
    val parts: List<AudioShowPart>,
    val audioshowName: String?,
    val haveDownloadsToRefresh: Boolean,
    val markedToDeleteIds: Set<String>?
)
