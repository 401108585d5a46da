/*
 * Packages one stream and controller so playStream can run as a Runnable.
 */
package com.talnemex.smartphone.features.player

import com.talnemex.v3.items.StreamItem

internal class PlayStreamRunnable(private val stream: StreamItem, private val controller: PlayerController) :
    Runnable {
    override fun run() = controller.playStream(stream)
}
