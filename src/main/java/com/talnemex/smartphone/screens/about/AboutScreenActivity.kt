/*
 * Assembles the about screen: the view comes from the injector, and the presenter comes from an
 * activity-bound lifecycle helper keyed by a fixed string. The two are joined once the activity is
 * created.
 */
package com.talnemex.smartphone.screens.about

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.talnemex.activity.BaseActivity2
import com.talnemex.mvp.MvpLifecycle
import com.talnemex.mvp.di.MvpInjector as Injector
import com.talnemex.utils.ActivityModules

class AboutScreenActivity : BaseActivity2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val view = Injector.inject(AboutScreenView::class.java, ActivityModules.createViewModule(this))
        val presenterLifecycle = MvpLifecycle
            .withActivityLifecycle(
                activity = this,
                presenterKey = "presenterKey",
                presenterFactory = { AboutScreenPresenter() }
            )

        // Releases the presenter's view when the activity is destroyed
        val observer = object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Detaching on destroy keeps the presenter from holding on to the dead activity's
                // view; the observer then removes itself, since it has nothing further to do.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    presenterLifecycle.clearView()
                    lifecycle.removeObserver(this)
                }
            }
        }
        lifecycle.addObserver(observer)

        presenterLifecycle.setView(view)
    }
}
