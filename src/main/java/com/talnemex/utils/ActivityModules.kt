package com.talnemex.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.talnemex.mvp.inflater.ActivityHost
import com.talnemex.mvp.inflater.ViewInflater
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.navigation.RouterImpl
import toothpick.config.Module

/**
 * Binds this activity for injection as Context and Activity, plus its resources and support
 * fragment manager.
 */
fun FragmentActivity.viewModule(): Module {
    val activity = this
    return Module().apply {
        bind(Context::class.java).c(null).b(activity)
        bind(Resources::class.java).c(null).b(activity.resources)
        bind(Activity::class.java).c(null).b(activity)
        bind(androidx.lifecycle.o::class.java).c(null).b(activity)
        bind(FragmentManager::class.java).c(null).b(activity.supportFragmentManager)
        // Each call creates a new RouterImpl and ActivityHost for this activity.
        bind(Router::class.java).c(null).b(RouterImpl(activity))
        bind(ViewInflater::class.java).c(null).b(ActivityHost(activity))
    }
}
