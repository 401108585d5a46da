/*
 * Builds the debug log text for starting a stream from the seek offset and the controller's
 * current completion flag, read each time the text is built.
 */
package com.talnemex.smartphone.features.player

import com.talnemex.v3.items.StreamItem

internal class PlayStreamLogMessage(
    private val seekPositionMs: Int,
    private val controller: PlayerController,
    private val stream: StreamItem,
) : () -> String {
    override operator fun invoke(): String {
        return "play stream with offset $seekPositionMs, isCompleted: ${controller.isCompletedProvider()}"
    }
}
