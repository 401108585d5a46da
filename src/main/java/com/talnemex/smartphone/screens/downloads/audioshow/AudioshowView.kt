/*
 * Screen contract: it renders State, exposes a Router, and shows dialogs for downloads that are
 * unavailable, denied or expired.
 */
package com.talnemex.smartphone.screens.downloads.audioshow

import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.v3.navigation.Router

interface AudioshowView {
    val router: Router
    fun showState(state: State)
    fun showUnavailableForUser(item: DownloadItem.AudioShowPart)
    fun showPermissionDeniedDialog()
    fun showExpiredDialogFor(item: DownloadItem)
}
