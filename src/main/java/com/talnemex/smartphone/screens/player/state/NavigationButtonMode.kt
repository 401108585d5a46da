/*
 * Lists the three modes a navigation button can take.
 */
package com.talnemex.smartphone.screens.player.state

enum class NavigationButtonMode {
    MINIMIZE,
    BACK,
    CLOSE,
}
