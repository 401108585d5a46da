/*
 * Builds the downloaded audioshow parts screen. The view comes from dependency injection with this
 * activity's bindings, and the presenter is obtained through an activity-lifecycle helper under a
 * fixed key from the launch intent's "id" extra. The view is attached to the presenter, and it is
 * detached again when the activity is destroyed.
 */
package com.talnemex.smartphone.screens.downloads.audioshow

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talnemex.activity.BaseActivity2
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.di.MvpInjector as ViewFactory
import com.talnemex.utils.ActivityModules

class DownloadedAudioshowPartsActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is resolved from the DI scope with this activity's bindings
        val view = ViewFactory.inject(DownloadedAudioshowPartsView::class.java, ActivityModules.createViewModule(this))
        val showPartsPresenter = MvpLifecycle.withActivityLifecycle(this, "presenterKey") {
            DownloadedAudioshowPartsPresenter(
                    intent.getStringExtra("id"),
                    Intent(intent)
            )
        }
        // On ON_DESTROY the presenter drops this view, so it keeps no reference to a destroyed
        // screen, and the observer then unregisters itself.
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    showPartsPresenter.clearView()
                    lifecycle.removeObserver(this)
                }
            }
        }
        lifecycle.addObserver(observer)
        // The view is attached only after the destroy observer is registered, so every attach made
        // here is paired with a later clearView.
        showPartsPresenter.setView(view)
    }
}
