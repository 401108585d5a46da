/*
 * Sets up process-wide services when the application starts. attachBaseContext initializes
 * Preferences, then wraps the base context with locale settings and, on leanback builds, TV
 * density. onCreate sets the default server URL and starts the mock server before super.onCreate.
 * After that, and only in the main process, it installs DI modules, the global error handler,
 * config subscriptions, receivers, ads and analytics. A system locale change restarts the app, and
 * a server-URL preference change resets the API REST factories.
 */
package com.talnemex.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.os.Build
import android.view.View
import androidx.appcompat.app.AppCompatDelegate
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.multidex.MultiDex
import app.tv.features.mock.MockServerLauncher
import app.feedback.BugReportSender
import app.locale.LocaleManager
import app.net.cache.ApiServerUrl
import app.common.preferences.core.Preferences
import app.common.res.R
import com.talnemex.ad.ObserveAdEnabledInteractor
import com.talnemex.advertisement.AdConfig
import com.talnemex.advertisement.AdsViewRegistry
import com.talnemex.analytics.AnalyticsTracker
import com.talnemex.api.Api
import com.talnemex.api.ApiAuth
import com.talnemex.api.ApiSubscriptions
import com.talnemex.api.ApiUser
import com.talnemex.api.DeviceInfo
import com.talnemex.api.di.apiModule
import com.talnemex.di.appModule
import com.talnemex.externallink.UrlContentHelper
import com.talnemex.features.iot.IotManager
import com.talnemex.kotlin.extensions.rx.subscribeBy as subscribeObservableBy
import com.talnemex.libapplication.BaseApplication
import com.talnemex.libapplication.appinfo.AppInfo
import com.talnemex.libapplication.process.ProcessUtils
import com.talnemex.libcommonutils.AppRestarter
import com.talnemex.libdeviceutils.UserAgent
import com.talnemex.utils.ActivityLifecycleLogger
import com.talnemex.utils.AndroidConfigRepository
import com.talnemex.utils.AuthConfigStore
import com.talnemex.utils.ConfigLoader
import com.talnemex.utils.applyTvDensity
import com.talnemex.utils.ReceiverCallback
import com.talnemex.utils.RosingDeviceTypeCalculator
import com.talnemex.utils.SpbPixelManager
import com.talnemex.utils.TvBroadcastManager
import com.talnemex.utils.TvLogger
import com.talnemex.utils.UrlOpenReceiver
import com.talnemex.utils.lifecycle.ActivityLifecycleRegistrar
import com.talnemex.utils.lifecycle.activity.ActivityWaiter
import com.talnemex.v3.entities.payments.PaymentAnalytics
import com.talnemex.v3.entities.payments.inapp.InAppBilling
import toothpick.Toothpick

open class TvApplication : BaseApplication() {
    /**
     * The value is built lazily on first access; onCreate reads it near its end to give
     * UrlContentHelper an ASCII user agent.
     */
    val userAgent by lazy { UserAgent.getInstance(this) }
    val storeFront: String by lazy { getString(R.string.config_storefront) }

    /**
     * True only on API 17 or higher when the app declares RTL support and the current layout
     * direction is right-to-left.
     */
    val isRtl: Boolean by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 &&
            applicationInfo.flags and ApplicationInfo.FLAG_SUPPORTS_RTL != 0 &&
            resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        )
            true
        else
            false
    }

    private fun initAdvertisement() {
        // When the ads_enabled resource is false, nothing ad-related is configured or observed.
        if (resources.getBoolean(R.bool.ads_enabled)) {
            AdConfig.getInstance().apply {
                packageId = packageName
                storefront = this@TvApplication.storeFront
                adSpace = getString(R.string.ad_space)
                deviceId = DeviceInfo.deviceId
                appVersion = AppInfo.getVersionLabel(this@TvApplication)
            }

            // Work waits until an activity is ready; after that, each emission turns ad views on
            // or off.
            ActivityWaiter.runWhenActivityReady {
                ObserveAdEnabledInteractor()
                    .observeAdAvailability()
                    .subscribeObservableBy {
                        AdsViewRegistry.setEnabled(it.adsEnabled)
                    }
            }
        }
    }

    private fun initReceivers() {
        with(TvBroadcastManager.getInstance()) {
            // BugReportSender handles ".handle_send_log" broadcasts sent through
            // TvBroadcastManager.
            registerReceiver(BugReportSender(), IntentFilter(".handle_send_log"))
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(
            UrlOpenReceiver(),
            IntentFilter(Page.ACTION)
        )
        // When the server URL preference changes, this resets the cached REST factories of Api,
        // ApiAuth and ApiSubscriptions and the service holder of ApiUser.
        ReceiverCallback {
            Api.resetRestFactory()
            ApiAuth.resetRestFactory()
            ApiUser.resetServiceHolder()
            ApiSubscriptions.resetRestFactory()
        }.register("action_server_url_preference_changed")

        // This receiver is registered on the application context rather than locally, because
        // ACTION_LOCALE_CHANGED is a system broadcast.
        registerReceiver(
            LocaleChangedReceiver(),
            IntentFilter(Intent.ACTION_LOCALE_CHANGED)
        )
    }

    override fun attachBaseContext(base: Context) {
        // Preferences is initialized with the unwrapped base context before wrapBaseContext runs.
        Preferences.getInstance().init(base)
        super.attachBaseContext(wrapBaseContext(base))
        // MultiDex.install needs the base context to be attached already, so it must come after
        // super.attachBaseContext.
        MultiDex.install(this)
    }

    override fun onCreate() {
        // This is set before super.onCreate, so the default server URL exists before base class
        // startup runs.
        ApiServerUrl.getInstance().defaultValue = getString(R.string.server_url)
        MockServerLauncher.startMockServer()

        super.onCreate()

        // Secondary processes skip all of the setup below.
        if (ProcessUtils.isMainProcess(this)) {
            TvLogger.setDeviceInfoProvider(AppDeviceInfo())
            TvLogger.logDeviceInfo(this, this)
            // Installs the dependency injection modules
            Toothpick.openRootScope().installModules(appModule(), apiModule())
            GlobalErrorHandler.init()
            // Subscribing starts each config stream; the emitted values are not used here.
            ConfigLoader.configObservable.subscribe()
            AndroidConfigRepository.configObservable.subscribe()
            AuthConfigStore.configObservable.subscribe()
            PaymentAnalytics.bind()
            RosingDeviceTypeCalculator.register()
            SpbPixelManager.init()
            // IotManager is bound only on leanback builds.
            if (resources.getBoolean(R.bool.is_leanback)) {
                IotManager.bind()
            }

            initReceivers()
            initAdvertisement()

            ActivityLifecycleRegistrar.registerCallbacks(this, ActivityLifecycleLogger())
            AnalyticsTracker.trackAppLaunch(packageName)
            UrlContentHelper.setUserAgent(userAgent.getAsciiUserAgent())
            InAppBilling.initOnForeground()
        }
    }

    override fun onTerminate() {
        MockServerLauncher.stopMockServer()
        super.onTerminate()
    }

    class LocaleChangedReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Any system locale change restarts the whole app.
            AppRestarter.restartApp(context)
        }
    }

    companion object {
        init {
            // Runs once when the companion object is first loaded and lets AppCompat load vector
            // drawables from resources.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        }

        /**
         * Casts the base instance; if the registered application is not a TvApplication, this
         * throws ClassCastException on first access.
         */
        val instance: TvApplication by lazy {
            BaseApplication.requireInstance() as TvApplication
        }

        /**
         * Locale wrapping is always applied, and TV density is added on top only when is_leanback
         * is true for the wrapped context.
         */
        fun wrapBaseContext(base: Context): Context {
            var context = LocaleManager.wrapContext(base)
            if (context.resources.getBoolean(R.bool.is_leanback)) {
                context = applyTvDensity(context)
            }
            return context
        }
    }
}
