/*
 * Passes the availability stream through unchanged and adds a side effect. Each time the state is
 * ReadyToWatch, the downloads manager is told to update its user id for this content's identity.
 * Other states are ignored.
 */
package com.talnemex.v3.interactors

import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.v3.interactors.availability.AvailabilityInteractor
import com.talnemex.v3.items.AccessState
import com.talnemex.v3.items.PlayableContentInfo
import rx.Observable
import rx.functions.Action1

class PlayableContentDownloadInteractor : AvailabilityInteractor() {
    override fun interact(params: PlayableContentInfo): Observable<AccessState> {
        return super.interact(params).doOnNext(DownloadStarter(params))
    }

    private class DownloadStarter(private val info: PlayableContentInfo) : Action1<AccessState> {
        override fun call(access: AccessState) {
            when (access) {
                is AccessState.ReadyToWatch -> {
                    // Runs on every ReadyToWatch emission, not only the first, so the update may
                    // be called repeatedly.
                    DownloadsManager.updateUserIdIfNeeded(info.content.identity)
                }
                else -> {}
            }
        }
    }
}
