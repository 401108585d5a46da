/*
 * Editable row for the player type in PlayerConfig. The row shows the type's name, and the edit
 * dialog works with the current type number.
 */
package com.talnemex.tools.dev.menu.items;

import com.talnemex.libcommonutils.HashUtils;
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig;
import com.talnemex.tools.dev.StringResources;

public final class PlayerTypeItem extends EditableTextItem {

    public PlayerTypeItem() {
        super(StringResources.dev_menu_player_type);
    }

    @Override
    public String getValue() {
        return PlayerConfig.getPlayerTypeName();
    }

    @Override
    public String getDisplayValue() {
        return String.valueOf(PlayerConfig.getCurrentPlayerType());
    }

    @Override
    public void setValue(String value) {
        // Text that cannot be parsed falls back to 0. The same number is then written as both the
        // player type and the DRM player type, and debug mode is turned on only for values above
        // 0.
        final int playerType = HashUtils.parseIntOrDefault(value, 0);
        PlayerConfig.setDebugMode(playerType > 0);
        PlayerConfig.setPlayerType(playerType);
        PlayerConfig.setDrmPlayerType(playerType);
    }
}
