/*
 * Hosts the player screen for an extra video. Its presenter is built from the item passed in the
 * extras, and its view from a router and an activity host. Pause, resume, configuration and key
 * events are forwarded to the nullable view, so each forward is skipped while no view exists.
 */
package com.talnemex.smartphone.screens.extravideo

import android.content.res.Configuration
import android.view.KeyEvent
import com.talnemex.mvp.inflation.ActivityHost
import com.talnemex.v3.activity.MvpActivity
import com.talnemex.v3.items.MatchHighlightItem
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.TrailerItem
import com.talnemex.v3.navigation.RouterImpl

class ExtraVideoActivity : MvpActivity<ExtraVideoPresenter, ExtraVideoView>() {
    override fun createPresenter(): ExtraVideoPresenter {
        // Only TrailerItem and MatchHighlightItem are turned into PlayableContent; any other
        // value, null included, throws IllegalArgumentException.
        return when (val item = extras.getSerializable("item")) {
            is TrailerItem -> PlayableContent.fromTrailer(item)
            is MatchHighlightItem -> PlayableContent.fromHighlight(item)
            else -> throw IllegalArgumentException("PlayerContent not supported: $item")
        }.let(::ExtraVideoPresenter)
    }

    override fun createView(): ExtraVideoView = ExtraVideoView(
        this,
        RouterImpl(this),
        ActivityHost(this)
    )

    override fun onPause() {
        super.onPause()
        view?.onPause()
    }

    override fun onResume() {
        super.onResume()
        view?.onResume()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        view?.handleConfigurationChanged(newConfig)
    }

    /**
     * The view handles the key first; super runs only when the view is absent or returns false.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean =
        view?.handleKeyEvent(keyCode, event) == true || super.onKeyDown(keyCode, event)
}
