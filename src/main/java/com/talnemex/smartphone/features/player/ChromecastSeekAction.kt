/*
 * Wraps a ChromecastPlayer as an Int callback; each invocation passes the position unchanged to
 * seekTo().
 */
package com.talnemex.smartphone.features.player

import com.talnemex.smartphone.features.chromecast.ChromecastPlayer

internal class ChromecastSeekAction(private val player: ChromecastPlayer) : (Int) -> Unit {
    override fun invoke(position: Int) {
        player.seekTo(position)
    }
}
