/*
 * Content view whose payload is SecurityStatus, which also exposes a FilterScreen for navigation.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.SecurityStatus

interface ContentListView : ContentView<SecurityStatus> {
    fun getContentNavigation(): FilterScreen
}
