/*
 * Hosts the offline player screen. An MvpLifecycle ties together a presenter, built from the
 * intent's "id" extra, and a view created in each onCreate. Back presses, key presses,
 * configuration changes and pause/resume are passed to the presenter or view. Because both may be
 * null, each call falls back to the default Activity behaviour.
 */
package com.talnemex.smartphone.screens.player.offline

import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talnemex.activity.BaseActivity2
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.inflation.ActivityHost
import com.talnemex.v3.navigation.RouterImpl

class OfflinePlayerScreenActivity : BaseActivity2() {
    private lateinit var mvp: MvpLifecycle<OfflinePlayerScreenPresenter, OfflinePlayerScreenView>

    override fun onBackPressed() {
        // Default back handling runs unless the presenter returns true, including when there is no
        // presenter.
        if (mvp.presenter?.onBackPressed() != true) {
            super.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mvp.view?.handleConfiguration(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activityHost = ActivityHost(this)
        val view = OfflinePlayerScreenView(
            activity = this,
            router = RouterImpl(this),
            inflater = activityHost,
        )
        // The factory reads the "id" string extra, and the !! throws if the intent carries no such
        // extra.
        mvp = MvpLifecycle.withActivityLifecycle<OfflinePlayerScreenPresenter, OfflinePlayerScreenView>(this,
            "presenterKey",
            presenterFactory = {
                OfflinePlayerScreenPresenter(
                    contentId = intent?.extras?.getString("id")!!
                )
            }
        )

        // On ON_DESTROY the view is detached from the MvpLifecycle. The observer then removes
        // itself, so it runs only once for this activity instance.
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    mvp.clearView()
                    this@OfflinePlayerScreenActivity.lifecycle.removeObserver(this)
                }
            }
        })
        mvp.setView(view)
    }

    override fun onPause() {
        super.onPause()
        mvp.view?.onPause()
    }

    override fun onResume() {
        super.onResume()
        mvp.view?.onResume()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Because || short-circuits, super.onKeyDown runs only when the view is absent or does not
        // consume the key.
        return mvp.view?.handleKeyEvent(keyCode, event) == true ||
                super.onKeyDown(keyCode, event)
    }
}
