package com.talnemex.smartphone.features.player

import com.talnemex.utils.BooleanPreference

/**
 * A boolean preference stored under the key player_tutorial_shown, defaulting to false.
 */
object PlayerTutorialShownPref : BooleanPreference(
    key = "player_tutorial_shown",
    default = false,
)
