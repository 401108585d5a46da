/*
 * Base Application for the SDK: on start it gives each named process its own WebView data
 * directory, records itself as the shared instance and initializes TvBroadcastManager with a
 * LocalBroadcastRegistry. In the process whose suffix is "Main" it then hands an init intent to a
 * MultipleBroadcastReceiver, and onTerminate resets TvBroadcastManager.
 */
package com.talnemex.libapplication

import android.app.Application
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView

import com.talnemex.libapplication.process.ProcessUtils
import com.talnemex.utils.LocalBroadcastRegistry
import com.talnemex.utils.TvBroadcastManager

/**
 * Represents application context, initializes sdk
 */
abstract class BaseApplication : Application() {

    /**
     * Set at construction, so requireInstance works even before onCreate runs.
     */
    init {
        instance = this
    }

    override fun onTerminate() {
        releaseResources()
        super.onTerminate()
    }

    protected fun releaseResources() {
        TvBroadcastManager.reset()
    }

    protected fun sendInitBroadcast() {
        // init app components on start
        if (ProcessUtils.isMainProcess(this)) {
            val intent = Intent("com.talnemex.tv.intent_init")
            // onReceive is called directly, so the intent is handled synchronously in this process
            // instead of being broadcast.
            MultipleBroadcastReceiver().onReceive(this, intent)
        }
    }

    protected fun initSdk() {
        TvBroadcastManager.initialize(LocalBroadcastRegistry.getInstance(this))
    }

    companion object {
        protected lateinit var instance: BaseApplication

        @JvmStatic
        fun requireInstance(): BaseApplication = instance
    }

    override fun onCreate() {
        // each process gets its own WebView data directory
        val processSuffix = ProcessUtils.getProcessSuffix(this)
        // setDataDirectorySuffix exists from API 28 and must run before any WebView is created in
        // the process, hence before super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && !TextUtils.isEmpty(processSuffix) && processSuffix != null) {
            WebView.setDataDirectorySuffix(processSuffix)
        }
        super.onCreate()

        instance = this

        initSdk()

        sendInitBroadcast()
    }
}
