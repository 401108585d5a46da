/*
 * Restores the player scale type from a string preference, exposes it as a flow, and updates both
 * the preference and the flow on each setScaleType call. getNextScaleType cycles CENTER_INSIDE,
 * CENTER_CROP, FIT_XY, but only when the video and surface aspect ratios differ by more than one
 * percent of the video ratio.
 */
package app.player.scale

import app.player.events.ChannelEventSource
import com.talnemex.utils.StringPreference
import com.talnemex.eventbasedplayer.state.PlayerScaleType
import com.talnemex.eventbasedplayer.state.Size
import kotlin.math.abs
import kotlinx.coroutines.flow.Flow

class ScaleTypeStore {

    companion object {
        private val scaleTypePreference = StringPreference("scale_type", PlayerScaleType.CENTER_INSIDE.name)
    }

    /**
     * An unknown stored name falls back to CENTER_INSIDE, so the flow always starts with a value.
     */
    private val scaleTypeState = ChannelEventSource(
        PlayerScaleType.values().firstOrNull {
            it.name == scaleTypePreference.value
        } ?: PlayerScaleType.CENTER_INSIDE
    )

    private fun isAspectRatioChanged(videoSize: Size, surfaceSize: Size): Boolean {
        val aspectRatiosAreModified = videoSize.width.toFloat() / videoSize.height.toFloat()
        val surfaceAspectRatio = surfaceSize.width.toFloat() / surfaceSize.height.toFloat()
        // Example: video 1920x1080 gives 1.778 and surface 1280x720 also gives 1.778; the
        // difference of 0 is under the 0.0178 tolerance, so the result is false.
        return abs(aspectRatiosAreModified - surfaceAspectRatio) > aspectRatiosAreModified * 0.01f // 1% tolerance for aspect ratio
    }

    fun observeScaleType(): Flow<PlayerScaleType> = scaleTypeState.asFlow()

    fun getNextScaleType(videoSize: Size, surfaceSize: Size, currentScale: PlayerScaleType): PlayerScaleType? {
        if (!isAspectRatioChanged(videoSize, surfaceSize)) {
            return null
        }

        return when (currentScale) {
            PlayerScaleType.CENTER_INSIDE -> PlayerScaleType.CENTER_CROP
            PlayerScaleType.CENTER_CROP -> PlayerScaleType.FIT_XY
            PlayerScaleType.FIT_XY -> PlayerScaleType.CENTER_INSIDE
        }
    }

    fun setScaleType(type: PlayerScaleType) {
        scaleTypePreference.value = type.name
        scaleTypeState.accept(type)
    }
}
