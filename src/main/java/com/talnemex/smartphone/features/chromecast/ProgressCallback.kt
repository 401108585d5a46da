/*
 * Adapts the remote media client's progress listener to a lambda, passing position and duration in
 * milliseconds through unchanged.
 */
package com.talnemex.smartphone.features.chromecast

import com.google.android.gms.cast.framework.media.RemoteMediaClient

internal class ProgressCallback(
    private val listener: (Long, Long) -> Unit
) : RemoteMediaClient.ProgressListener {
    override fun onProgressUpdated(progressMs: Long, durationMs: Long) {
        listener.invoke(progressMs, durationMs)
    }
}
