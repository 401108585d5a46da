package tvlib.common.player;

import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer;

/**
 * Holds the player class the app plays with, bound once at start-up; PlayerFactory makes players
 * of it. Until something is bound, the plain ProxyMediaPlayer is used.
 */
public final class PlayerBinder {

    private static Class<? extends ProxyMediaPlayer> playerClass = ProxyMediaPlayer.class;

    private PlayerBinder() {
    }

    public static void bind(Class<? extends ProxyMediaPlayer> boundClass) {
        playerClass = boundClass;
    }

    public static Class<? extends ProxyMediaPlayer> getPlayerClass() {
        return playerClass;
    }
}
