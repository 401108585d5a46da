/*
 * Wraps a ChromecastPlayer as a no-argument callback that calls play() on every invocation.
 */
package com.talnemex.smartphone.features.player

import com.talnemex.smartphone.features.chromecast.ChromecastPlayer

internal class ChromecastPlayAction(private val player: ChromecastPlayer) : () -> Unit {
    override fun invoke() {
        player.play()
    }
}
