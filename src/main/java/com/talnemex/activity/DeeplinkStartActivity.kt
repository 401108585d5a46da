/*
 * Dispatches the intent's data URI and extras as a deep link through a router on this activity.
 */
package com.talnemex.activity

import com.talnemex.deeplink.Deeplink
import com.talnemex.v3.navigation.RouterImpl

class DeeplinkStartActivity : DeeplinkStartActivityBase() {

    override fun handleIntent() {
        Deeplink.dispatch(intent.data, intent.extras, RouterImpl(this))
    }
}
