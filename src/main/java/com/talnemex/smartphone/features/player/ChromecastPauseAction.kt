/*
 * Adapts a ChromecastPlayer to a no-argument callback; each invocation calls its pause().
 */
package com.talnemex.smartphone.features.player

import com.talnemex.smartphone.features.chromecast.ChromecastPlayer

internal class ChromecastPauseAction(private val player: ChromecastPlayer) : () -> Unit {
    override fun invoke() {
        player.pause()
    }
}
