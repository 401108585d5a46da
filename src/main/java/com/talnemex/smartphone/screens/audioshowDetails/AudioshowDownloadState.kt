/*
 * Holds the two states of a part's download prompt, a set of offered actions or an error message,
 * and each state carries its own dismiss callback.
 */
package com.talnemex.smartphone.screens.audioshowDetails

sealed class AudioshowDownloadState {
    /**
     * Every action except dismiss is nullable, so a state can hold any subset of them.
     */
    data class PartActions(
            val pause: (() -> Unit)?,
            val resume: (() -> Unit)?,
            val download: (() -> Unit)?,
            val playOffline: (() -> Unit)?,
            val playOnline: (() -> Unit)?,
            val delete: (() -> Unit)?,
            val dismiss: () -> Unit
    ) : AudioshowDownloadState()

    data class DownloadError(
            val message: String,
            val dismiss: () -> Unit
    ) : AudioshowDownloadState()
}
