/*
 * Shows SettingsFragment as the whole content, through the platform fragment manager.
 */
package com.talnemex.activity

import android.os.Bundle
import com.talnemex.fragment.SettingsFragment

/**
 * The settings page (Page.SETUP): the app preferences.
 */
class SettingsActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the restored fragment is kept rather than replaced.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).commit()
        }
    }
}
