/*
 * Hosts the full-screen audio player and wires it into MvpLifecycle. onCreate creates the
 * lifecycle with an AudioPlayerPresenter, and onCreateView inflates the layout and sets an
 * AudioPlayerView on it. onActivityCreated then attaches the bottom sheet behavior to that view.
 * The public sheet methods forward to the view's bottom sheet and do nothing, or report false,
 * while the lifecycle or view is missing. The sheet state is saved under KEY_LAST_STATE and passed
 * back to the new view as its initial state.
 */
package com.talnemex.smartphone.screens.audioshowPlayer

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.v3.navigation.RouterImpl

class AudioPlayerFragment : Fragment() {
    private var mvpLifecycle: MvpLifecycle<AudioPlayerPresenter, AudioPlayerView>? = null

    /**
     * False when the lifecycle, view or sheet is null, and also for every sheet state other than
     * expanded.
     */
    val isSheetExpanded
        get() = mvpLifecycle?.view?.bottomSheet?.let { it.state == BottomSheetBehavior.STATE_EXPANDED }
            ?: false

    fun setSheetExpanded(isExpanded: Boolean) {
        mvpLifecycle?.view?.setExpanding(isExpanded)
    }

    /**
     * Collapses the sheet only when it is expanded, so a hidden sheet (nothing playing) stays
     * hidden.
     */
    fun collapseSheet() {
        mvpLifecycle?.view?.bottomSheet
            ?.takeIf { it.state == BottomSheetBehavior.STATE_EXPANDED }
            ?.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun setOnSheetStateChanged(onChanged: (Boolean) -> Unit) {
        mvpLifecycle?.view?.setOnExpandingChanged(onChanged)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // With no sheet available, collapsed is saved, so a restore never gets a missing value
        // from this method.
        outState.putInt(KEY_LAST_STATE, mvpLifecycle?.view?.bottomSheet?.state ?: BottomSheetBehavior.STATE_COLLAPSED)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This relies on onCreateView having already set the view. Otherwise the safe calls skip
        // the attach.
        mvpLifecycle?.view?.attachBottomSheetBehavior()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only landscape passes true. Portrait and undefined orientations both pass false.
        mvpLifecycle?.view?.updateLayoutForOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mvpLifecycle = MvpLifecycle.withFragmentLifecycle(this) {
            AudioPlayerPresenter()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The cast below requires the layout's root to be a ConstraintLayout. The view is inflated
        // with attachToRoot false, so the fragment system adds it to the container.
        val view = inflater.inflate(LayoutIds.audio_player_fullscreen, container, false)

        // Bundle.getInt returns 0 when a bundle exists but lacks the key. The collapsed fallback
        // therefore applies only when there is no saved bundle at all.
        mvpLifecycle?.setView(
            AudioPlayerView(
                activity = activity!!,
                router = RouterImpl(activity!!),
                fullScreenContainer = view as ConstraintLayout,
                initialSheetState = savedInstanceState?.getInt(KEY_LAST_STATE)
                        ?: BottomSheetBehavior.STATE_COLLAPSED
            )
        )
        return view
    }

    companion object {
        const val KEY_LAST_STATE = "last_state"
    }
}
