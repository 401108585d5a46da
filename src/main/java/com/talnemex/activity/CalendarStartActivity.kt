/*
 * A screen with no UI: it reads the custom app URI from a calendar intent, logs it as a calendar
 * deep link, dispatches it through a router bound to this activity, then closes.
 */
package com.talnemex.activity

import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import androidx.appcompat.app.AppCompatActivity
import com.talnemex.analytics.AnalyticsTracker
import com.talnemex.deeplink.Deeplink
import com.talnemex.v3.navigation.RouterImpl

/**
 * Принимает событие календаря HANDLE_CUSTOM_EVENT и открывает переданную в нём ссылку как диплинк.
 */
class CalendarStartActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The calendar contract constants need API 16; older devices just close.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            val intent = intent
            if (CalendarContract.ACTION_HANDLE_CUSTOM_EVENT == intent.action) {

                intent.getStringExtra(CalendarContract.EXTRA_CUSTOM_APP_URI)?.let {
                    val uri = Uri.parse(it)
                    AnalyticsTracker.trackDeepLink("Deeplink", "calendar", uri)
                    Deeplink.dispatchUri(uri, RouterImpl(this))
                }
            }
        }

        // Runs on every path, including a wrong action or a missing extra.
        finish()
    }
}
