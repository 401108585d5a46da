/*
 * Builds a Toothpick module that exposes one FragmentActivity under several types, so code
 * injected in that activity's scope gets this activity's values when it asks for Context,
 * Activity, Resources, LifecycleOwner or FragmentManager, along with a Router and a ViewInflater
 * built around it.
 */
package com.talnemex.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import com.talnemex.mvp.inflation.ActivityHost
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.navigation.RouterImpl
import toothpick.config.Module

/**
 * Binds the activity for injection as Context and Activity, plus its resources and support
 * fragment manager.
 */
object ActivityModules {
    fun createViewModule(activity: FragmentActivity): Module = Module().apply {
        bind(Context::class.java).toInstance(activity)
        bind(Resources::class.java).toInstance(activity.resources)
        bind(Activity::class.java).toInstance(activity)
        bind(LifecycleOwner::class.java).toInstance(activity)
        bind(FragmentManager::class.java).toInstance(activity.supportFragmentManager)
        // Each call creates a new RouterImpl and ActivityHost, so every module holds its own
        // instances tied to the activity passed in.
        bind(Router::class.java).toInstance(RouterImpl(activity))
        bind(ViewInflater::class.java).toInstance(ActivityHost(activity))
    }
}
