/*
 * Exposes CoroutinePlayer.play() as a no-argument function object, called once per invocation.
 */
package com.talnemex.smartphone.features.player

import com.talnemex.coroutineplayer.core.CoroutinePlayer

internal class CoroutinePlayAction(private val player: CoroutinePlayer) : () -> Unit {
    override fun invoke() {
        player.play()
    }
}
