/*
 * Binds the offline screen's buttons to the presenter and exposes the router that the presenter
 * navigates with. Visibility of the downloads button comes from State, and page opening is
 * delegated straight to the router.
 */
package com.talnemex.smartphone.screens.noInternet

import android.view.View
import android.widget.Button
import androidx.core.view.isVisible as isVisibleOrGone
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.items.PageItem
import com.talnemex.v3.navigation.Router

class NoInternetScreenView(
        val router: Router,
        private val rootView: View
) : MvpView<NoInternetScreenPresenter>() {
    init {
        // Clicks are ignored while no presenter is attached.
        rootView.findViewById<Button>(ViewIds.goToDownloads).setOnClickListener {
            presenter?.onDownloadsClick()
        }
        rootView.findViewById<Button>(ViewIds.goToAbout).setOnClickListener {
            presenter?.onAboutClick()
        }
    }

    /**
     * When downloadsAvailable is false, the button is set to GONE, so it takes no space in the
     * layout.
     */
    fun showState(state: State) {
        rootView.findViewById<Button>(ViewIds.goToDownloads)
                .isVisibleOrGone = state.downloadsAvailable
    }

    fun openPage(page: PageItem) {
        router.showPage(page)
    }

    /**
     * The screen state has a single flag; a false value hides the downloads entry.
     */
    data class State(
            val downloadsAvailable: Boolean
    )
}
