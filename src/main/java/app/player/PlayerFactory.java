package app.player;

import com.talnemex.libmediaplayercommon.base.player.ProxyMediaPlayer;

import tvlib.common.player.PlayerBinder;

/**
 * Makes a new player of the class bound through PlayerBinder.
 */
public final class PlayerFactory {

    private PlayerFactory() {
    }

    public static ProxyMediaPlayer create() {
        try {
            return PlayerBinder.getPlayerClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
