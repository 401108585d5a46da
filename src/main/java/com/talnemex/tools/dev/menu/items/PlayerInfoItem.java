/*
 * Switch row for the player info setting kept in PlayerConfig.
 */
package com.talnemex.tools.dev.menu.items;

import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig;
import com.talnemex.tools.dev.StringResources;

public final class PlayerInfoItem extends BooleanItem {

    public PlayerInfoItem() {
        super(StringResources.dev_menu_player_info_enabled);
    }

    @Override
    public boolean getValue() {
        return PlayerConfig.isPlayerInfoEnabled();
    }

    @Override
    public void setValue(boolean value) {
        // A true value writes 2 and a false value writes 0. The switch then rereads the state
        // through isPlayerInfoEnabled.
        PlayerConfig.setPlayerInfo(value ? 2 : 0);
    }
}
