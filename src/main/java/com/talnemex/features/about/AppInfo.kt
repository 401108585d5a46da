package com.talnemex.features.about

import android.content.Context
import app.res.config.R
import com.talnemex.libapplication.appinfo.AppInfo as ApplicationInfoHelper
import java.util.Calendar
import java.util.GregorianCalendar

data class AppInfo(
    val name: String,
    val version: String,
    val build: String,
    val copyright: String
) {
    companion object {

        fun create(context: Context): AppInfo {
            val name = context.getString(R.string.app_name)
            val version = ApplicationInfoHelper.getVersionName(context)
            // The numeric version code is kept as text, like the other fields.
            val build = ApplicationInfoHelper.getVersionCode(context).toString()
            val copyright = context.getString(
                R.string.copyright,
                GregorianCalendar().get(Calendar.YEAR).toString(),
                context.getString(R.string.copyright_vendor)
            )
            return AppInfo(
                name = name,
                version = version,
                build = build,
                copyright = copyright
            )
        }
    }
}
