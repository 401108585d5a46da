package com.talnemex.libhud

/**
 * Whether the HUD mini-player is on screen.
 */
enum class HudState {
    OPENED,
    CLOSED
}
