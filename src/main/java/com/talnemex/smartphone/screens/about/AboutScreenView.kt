/*
 * Builds the about screen's UI from an inflated layout and wires its toolbar and three link labels
 * to presenter actions. The presenter calls back through the contract to show app info or a
 * no-internet dialog, and it navigates through the exposed router.
 */
package com.talnemex.smartphone.screens.about

import android.app.Activity
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.talnemex.features.about.AppInfo
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.navigation.Router

class AboutScreenView(
    inflater: ViewInflater,
    override val router: Router,
    private val activity: Activity
) : MvpView<AboutScreenNavigator>(), AboutScreenViewContract {

    private val view = inflater.inflate(com.talnemex.smartphone.R.layout.activity_about_screen)
    private val toolbar: Toolbar = view.findViewById(com.talnemex.smartphone.ViewIds.toolbarNoAppActionBar)

    init {
        toolbar.setNavigationOnClickListener {
            // The check stops a repeated tap on the back arrow from finishing an activity that is
            // already finishing.
            if (!activity.isFinishing) activity.finish()
        }
        view.findViewById<TextView>(com.talnemex.smartphone.ViewIds.goToPrivacyPolicy).setOnClickListener {
            // Taps do nothing while presenter is null.
            presenter?.goToPrivacyPolicy()
        }
        view.findViewById<TextView>(com.talnemex.smartphone.ViewIds.goToUserAgreement).setOnClickListener {
            presenter?.goToUserAgreement()
        }
        view.findViewById<TextView>(com.talnemex.smartphone.ViewIds.goToWebVersion).setOnClickListener {
            presenter?.goToWebVersion()
        }
    }

    override fun showNoInternetError() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(StringResourceIds.no_internet_connection)
        builder.setMessage(StringResourceIds.check_your_internet_connection)
        // With a null listener, OK only dismisses the dialog.
        builder.setPositiveButton(android.R.string.ok, null)
        builder.show()
    }

    override fun showInfo(info: AppInfo) {
        with(view) {
            findViewById<TextView>(ViewIds.name).text = info.name
            // Version and build are inserted into format strings from resources rather than shown
            // as bare values.
            findViewById<TextView>(ViewIds.version).text = resources.getString(StringResourceIds.version_only, info.version)
            findViewById<TextView>(ViewIds.build).text = resources.getString(StringResourceIds.build_only, info.build)
            findViewById<TextView>(ViewIds.copyright).text = info.copyright
        }
    }
}
