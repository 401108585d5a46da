/*
 * Shows a per-item download control as a set of icons and forwards taps to onDownloadClick with
 * the most recently bound DownloadState. bind stores that state first. It then sets container
 * visibility from the state's availability together with the access state, and toggles each
 * sub-view from downloadInfo. Click listeners are attached once in init and read the stored state
 * when tapped, so taps before the first bind do nothing.
 */
package com.talnemex.v3.holders

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bikomobile.donutprogress.DonutProgress
import com.talnemex.api.AuthManager
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.AccessState
import com.talnemex.v3.items.DownloadState
import androidx.core.view.isVisible
import app.ui.view.setVisible

class DownloadStateHolder(
    private val containerView: View,
    private val onDownloadClick: (DownloadState) -> Unit
) {
    private val downloadAvailableIcon = containerView.findViewById<ImageView>(ViewIds.downloadAvailable)
    private val downloadCompletedIcon = containerView.findViewById<ImageView>(ViewIds.downloadCompleted)
    private val downloadErrorIcon = containerView.findViewById<ImageView>(ViewIds.downloadError)
    private val downloadInProgressLayout = containerView.findViewById<ConstraintLayout>(ViewIds.downloadInProgress)
    private val progressView = downloadInProgressLayout.findViewById<DonutProgress>(ViewIds.progress)
    private val statusText = downloadInProgressLayout.findViewById<TextView>(ViewIds.text)
    private val progressIcon = downloadInProgressLayout.findViewById<ImageView>(ViewIds.icon)

    private var downloadState: DownloadState? = null

    init {
        downloadAvailableIcon.setOnClickListener { onClick() }
        downloadInProgressLayout.setOnClickListener { onClick() }
        downloadCompletedIcon.setOnClickListener { onClick() }
        downloadErrorIcon.setOnClickListener { onClick() }
    }

    private fun onClick() {
        downloadState?.let { onDownloadClick(it) }
    }

    fun isContainerVisible() = containerView.isVisible

    fun bind(downloadState: DownloadState, watchAvailabilityState: AccessState) {
        this.downloadState = downloadState

        val downloadInfo = downloadState.downloadInfo

        // The control shows only when the item is downloadable and the access state is
        // ReadyToWatch; any other access state hides it entirely.
        val isVisible = downloadState.available && watchAvailabilityState is AccessState.ReadyToWatch

        containerView.setVisible(isVisible)

        // Only this icon also checks isVisible. The other three depend on downloadInfo alone, but
        // they sit inside containerView, so a hidden container hides them too.
        downloadAvailableIcon.setVisible(downloadInfo == null && isVisible)
        downloadInProgressLayout.setVisible(downloadInfo != null && downloadInfo.isIncomplete())
        // The four conditions are evaluated independently, so which icons appear together depends
        // on how downloadInfo's checks overlap for a given download.
        downloadCompletedIcon.setVisible(downloadInfo != null && downloadInfo.isPlayableFor(AuthManager.getCurrentProfileId()))
        // The error icon shows when the download is expired or belongs to a profile other than the
        // one AuthManager reports as current.
        downloadErrorIcon.setVisible(
            (downloadInfo != null && downloadInfo.isExpired()) ||
                    (downloadInfo != null && !downloadInfo.isForUser(AuthManager.getCurrentProfileId()))
        )

        // Progress widgets are only touched while the download is incomplete; once hidden, they
        // keep their last values.
        if (downloadInfo != null && downloadInfo.isIncomplete()) {
            val isPaused = downloadInfo.isStopped()
            progressView.progress = downloadInfo.percentsDownloaded
            progressView.setPaused(isPaused)
            progressIcon.setImageResource(if (isPaused) DrawableRes.ic_icon_download_pause else DrawableRes.ic_icon_downloading)
            // The ?. tolerates findViewById returning null for this text view. When paused, a
            // fixed label replaces the percentage; otherwise percentsDownloaded, for example 42,
            // is passed as the format argument of the progress string.
            statusText?.text = if (isPaused) {
                containerView.resources.getString(StringResourceIds.download_paused)
            } else {
                containerView.resources.getString(
                    StringResourceIds.download_progress_percent,
                    downloadInfo.percentsDownloaded
                )
            }
        }
    }
}
