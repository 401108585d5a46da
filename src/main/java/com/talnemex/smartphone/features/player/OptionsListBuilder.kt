/*
 * Turns the player's playback state, sleep timer status and current controls mode into a
 * QualityState for the player options panel. buildControlsState returns a checked list of
 * qualities, audio languages, subtitles or timers when the mode asks for one and playback state
 * exists. Otherwise it returns a grid of main options followed by caller-supplied items. Every
 * item's click runs a lambda given to the constructor, so selection and navigation happen in the
 * caller. Titles are read through TvApplication.instance when the builder is constructed, so the
 * application instance must exist by then.
 */
package com.talnemex.smartphone.features.player

import com.talnemex.app.TvApplication
import com.talnemex.eventbasedplayer.state.PlaybackState
import com.talnemex.eventbasedplayer.state.PlayerBandwidth
import com.talnemex.eventbasedplayer.state.PlayerLanguage
import com.talnemex.eventbasedplayer.state.TracksInfo
import com.talnemex.smartphone.R
import com.talnemex.smartphone.screens.player.helpers.LanguageNameFormatter
import com.talnemex.smartphone.screens.player.timer.SleepTimerState
import com.talnemex.smartphone.screens.player.timer.TimerInfo
import com.talnemex.smartphone.playerstate.QualityState
import com.talnemex.smartphone.playerstate.SelectionItem.WithCheckedButton as CheckedItem
import com.talnemex.smartphone.playerstate.SelectionItem.WithIcon as IconItem
import com.talnemex.utils.TimeFormatter
import com.talnemex.v3.items.PlayableContent

class OptionsListBuilder(
    availableSleepTimers: List<TimerInfo>,
    private val selectBandwidth: (PlayerBandwidth) -> Unit,
    private val selectLanguage: (PlayerLanguage) -> Unit,
    private val selectTimer: (TimerInfo) -> Unit,
    private val lockScreen: () -> Unit,
    private val additionalOptions: () -> List<IconItem>,
    private val overlayEnabled: Boolean,
    showBandwidthSelection: () -> Unit,
    showLanguageSelection: () -> Unit,
    showSubtitleSelection: () -> Unit,
    showHud: () -> Unit,
    showTimerSelection: () -> Unit
) {

    /**
     * The timer list is fixed at construction, so every timer list this builder produces offers
     * the same entries.
     */
    private val sleepTimers = availableSleepTimers

    /**
     * These items are built once and serve as templates; buildMainOptions adds subtitles through
     * copy instead of changing them.
     */
    private val qualityOption = IconItem(
        title = TvApplication.instance.getString(R.string.quality),
        onClick = showBandwidthSelection,
        icon = R.drawable.ic_player_settings
    )

    private val languageOption = IconItem(
        title = TvApplication.instance.getString(R.string.language),
        onClick = showLanguageSelection,
        icon = R.drawable.ic_language
    )

    private val subtitlesOption = IconItem(
        title = TvApplication.instance.getString(R.string.subtitles),
        onClick = showSubtitleSelection,
        icon = R.drawable.ic_subtitles
    )

    private val lockScreenOption = IconItem(
        title = TvApplication.instance.getString(R.string.lock_screen),
        onClick = lockScreen,
        icon = R.drawable.ic_lock_outline_white_24dp
    )

    private val sleepTimerOption = IconItem(
        title = TvApplication.instance.getString(R.string.sleep_timer),
        onClick = showTimerSelection,
        icon = R.drawable.ic_timer
    )

    private val overlayOption = IconItem(
        title = TvApplication.instance.getString(R.string.overlay_all_windows),
        onClick = showHud,
        icon = R.drawable.ic_action_hud
    )

    fun buildControlsState(
        playbackState: PlaybackState?,
        timerStatus: SleepTimerState,
        controlsMode: ControlsMode,
        content: PlayableContent?,
        overlayBlocked: Boolean
    ): QualityState = with(playbackState) {
        // A null playbackState makes this whole expression null, so the grid is built even in a
        // selection mode, including timer selection, which does not read tracks. Modes not listed
        // here also fall through to the grid.
        this?.let {
            when (controlsMode) {
                ControlsMode.BANDWIDTH_SELECTION -> buildQualityState(it.tracksInfo)
                ControlsMode.AUDIO_LANGUAGE_SELECTION -> buildAudioLanguageState(it.tracksInfo)
                ControlsMode.SUBTITLE_LANGUAGE_SELECTION -> buildSubtitlesLanguageState(it.tracksInfo)
                ControlsMode.SLEEP_TIMER_SELECTION -> buildTimerState(timerStatus)
                else -> null
            }
        }
            ?: buildOptionsState(playbackState, overlayBlocked, timerStatus, content)

    }

    private fun buildAudioLanguageState(info: TracksInfo): QualityState.SelectableState =
        QualityState.SelectableState(options = info.audioLanguages.map { language ->
            CheckedItem(
                title = LanguageNameFormatter.formatLanguage(language),
                isSelected = language.active,
                onClick = { selectLanguage(language) }
            )
        })

    /**
     * Shows the auto entry apart from the fixed qualities and lists the fixed ones in reverse
     * input order. For example, bandwidths [Auto, 480p, 720p, 1080p] give qualities [1080p, 720p,
     * 480p] with Auto as autoOption.
     */
    private fun buildQualityState(info: TracksInfo): QualityState.QualityOptionsList {

        val autoBandwidth = info.bandwidths.firstOrNull { bandwidth ->
            bandwidth.isAuto
        }

        // The identity check drops only the first auto entry, so any later entry with isAuto set
        // stays in the list.
        val qualityOptions = info.bandwidths.filter { it !== autoBandwidth }.map { bandwidth ->
            CheckedItem(
                title = bandwidth.name,
                isSelected = bandwidth.selected,
                onClick = { selectBandwidth(bandwidth) }
            )
        }.reversed()

        // Matching is by title against the first active bandwidth. The result is null when nothing
        // is active or the active entry is the auto one, because auto was removed from
        // qualityOptions. If two qualities share a name, the first in the reversed list wins.
        val activeTrackName = qualityOptions.find { quality ->
            quality.title == info.bandwidths.firstOrNull { it.active }?.name
        }

        return QualityState.QualityOptionsList(
            qualities = qualityOptions,
            activeOption = activeTrackName,
            autoOption = autoBandwidth?.let { bandwidth ->
                CheckedItem(
                    title = bandwidth.name,
                    isSelected = bandwidth.selected,
                    onClick = { selectBandwidth(bandwidth) }
                )
            }

        )
    }

    private fun buildSubtitlesLanguageState(info: TracksInfo): QualityState.SelectableState =
        QualityState.SelectableState(options = info.subtitlesLanguages.map { language ->
            CheckedItem(
                title = LanguageNameFormatter.formatLanguage(language),
                isSelected = language.active,
                onClick = { selectLanguage(language) }
            )
        })

    /**
     * While a timer runs, only the entry equal to activeTimer is checked. In any other state, each
     * timer's own isFinished flag decides its check mark.
     */
    private fun buildTimerState(timerStatus: SleepTimerState): QualityState.SelectableState =
        QualityState.SelectableState(options = sleepTimers.map { timer ->
            CheckedItem(
                title = timer.name,
                isSelected = when (timerStatus) {
                    is SleepTimerState.Running -> timerStatus.activeTimer == timer
                    else -> timer.isFinished
                },
                onClick = { selectTimer(timer) },
            )
        })

    /**
     * additionalOptions is called on every build and its items always come after the main ones.
     * When no track info exists, the grid holds only these extra items.
     */
    private fun buildOptionsState(
        playbackState: PlaybackState?,
        overlayBlocked: Boolean,
        timerStatus: SleepTimerState,
        content: PlayableContent?
    ) = QualityState.GridState(
        options = buildMainOptions(
            playbackState,
            overlayBlocked,
            timerStatus,
            content
        ) + additionalOptions()
    )

    /**
     * Quality, language and subtitles appear only when there are at least two choices. Their
     * subtitle is the first active entry, or null if none is active. Lock screen and sleep timer
     * appear whenever track info exists. The overlay item needs the feature enabled, content
     * present and no block.
     */
    private fun buildMainOptions(
        playbackState: PlaybackState?,
        overlayBlocked: Boolean,
        timerStatus: SleepTimerState,
        content: PlayableContent?
    ): List<IconItem> {

        // No tracks known yet: no main options at all
        val info = playbackState?.tracksInfo ?: return emptyList()

        // listOfNotNull removes hidden options, so the remaining ones keep this fixed order.
        return listOfNotNull(
            qualityOption.takeIf { info.bandwidths.size > 1 }?.copy(
                subtitle = info.bandwidths.firstOrNull { it.active }?.name
            ),
            languageOption.takeIf { info.audioLanguages.size > 1 }?.copy(
                subtitle = info.audioLanguages.firstOrNull { it.active }
                    ?.let { LanguageNameFormatter.formatLanguage(it) }
            ),
            lockScreenOption,
            subtitlesOption.takeIf { info.subtitlesLanguages.size > 1 }?.copy(
                subtitle = info.subtitlesLanguages.firstOrNull { it.active }
                    ?.let { LanguageNameFormatter.formatLanguage(it) }
            ),
            overlayOption.takeIf { overlayEnabled && content != null && !overlayBlocked },
            when (timerStatus) {
                is SleepTimerState.Running -> sleepTimerOption.copy(
                    subtitle = TimeFormatter.formatSeconds((timerStatus.getRemainingMillis() / 1000).toInt())
                )
                else -> sleepTimerOption
            }
        )
    }

}
