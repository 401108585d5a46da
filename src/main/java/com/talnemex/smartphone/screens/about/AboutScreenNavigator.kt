/*
 * Link actions the about view can ask its presenter to perform.
 */
package com.talnemex.smartphone.screens.about

interface AboutScreenNavigator {
    fun goToUserAgreement()
    fun goToPrivacyPolicy()
    fun goToWebVersion()
}
