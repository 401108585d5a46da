/*
 * Builds an audioshow details screen: onCreate injects the view, creates an MvpLifecycle whose
 * factory makes the presenter from the intent's "id" extra, attaches the view and detaches it on
 * ON_DESTROY. onNewIntent then updates that presenter's id.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talnemex.activity.BaseActivity2
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.di.MvpInjector as ViewInjector
import com.talnemex.utils.ActivityModules

class AudioContentDetailsActivity : BaseActivity2() {
    /**
     * Kept so onNewIntent can reach the presenter; null until onCreate sets it.
     */
    private var presenterLifecycle: MvpLifecycle<AudioshowDetailsPresenter, AudioshowDetailsView2>? =
        null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view: AudioshowDetailsView = ViewInjector.inject(AudioshowDetailsView::class.java, ActivityModules.createViewModule(this))

        // This local name shadows the activity's lifecycle property, so the activity's own
        // lifecycle is reached through this@AudioContentDetailsActivity below.
        val lifecycle = MvpLifecycle.withActivityLifecycle(this, "presenterKey") {
            // Throws if the launching intent lacks an "id" string extra; the presenter gets a copy
            // of the intent.
            AudioshowDetailsPresenter(intent.getStringExtra("id")!!, Intent(intent))
        }

        // Releases the view binding once the activity is destroyed.
        val clearObserver = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.clearView()
                    this@AudioContentDetailsActivity.lifecycle.removeObserver(this)
                }
            }
        }
        this@AudioContentDetailsActivity.lifecycle.addObserver(clearObserver)
        lifecycle.setView(view)
        presenterLifecycle = lifecycle
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        presenterLifecycle?.presenter?.also {
            // The new intent must carry an "id" extra, or !! throws, also when intent is null.
            it.id = intent?.extras?.getString("id")!!
        }
    }
}
