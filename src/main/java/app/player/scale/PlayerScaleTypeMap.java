/*
 * Fills a lookup table indexed by PlayerScaleType ordinal so a switch can branch on small fixed
 * numbers: CENTER_INSIDE gets 1, CENTER_CROP gets 2 and FIT_XY gets 3.
 */
package app.player.scale;

import com.talnemex.eventbasedplayer.state.PlayerScaleType;

public final class PlayerScaleTypeMap {
    // Maps each PlayerScaleType ordinal to its switch case index
    public static final int[] $SwitchMap$com$talnemex$eventbasedplayer$state$PlayerScaleType = new int[PlayerScaleType.values().length];

    static {
        // Any other constant keeps the array default of 0.
        $SwitchMap$com$talnemex$eventbasedplayer$state$PlayerScaleType[PlayerScaleType.CENTER_INSIDE.ordinal()] = 1;
        $SwitchMap$com$talnemex$eventbasedplayer$state$PlayerScaleType[PlayerScaleType.CENTER_CROP.ordinal()] = 2;
        $SwitchMap$com$talnemex$eventbasedplayer$state$PlayerScaleType[PlayerScaleType.FIT_XY.ordinal()] = 3;
    }
}
