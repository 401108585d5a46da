/*
 * Exposes CoroutinePlayer.seek() as an Int function object, forwarding the given position
 * unchanged on each call.
 */
package com.talnemex.smartphone.features.player

import com.talnemex.coroutineplayer.core.CoroutinePlayer

internal class CoroutineSeekAction(private val player: CoroutinePlayer) : (Int) -> Unit {
    override operator fun invoke(position: Int) {
        player.seek(position)
    }
}
