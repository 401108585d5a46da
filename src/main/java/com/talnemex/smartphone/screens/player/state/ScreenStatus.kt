/*
 * Lists the three statuses the player screen can be in.
 */
package com.talnemex.smartphone.screens.player.state

enum class ScreenStatus {
    NORMAL,
    MINIMIZED,
    HIDDEN
}
