/*
 * Lists what the about presenter may call on its view, including the router it navigates with.
 */
package com.talnemex.smartphone.screens.about

import com.talnemex.features.about.AppInfo
import com.talnemex.v3.navigation.Router

interface AboutScreenViewContract {
    fun showNoInternetError()
    fun showInfo(info: AppInfo)
    val router: Router
}
