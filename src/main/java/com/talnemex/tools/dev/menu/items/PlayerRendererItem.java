/*
 * Editable row for the player renderer stored in PlayerConfig as an integer. The row shows a name
 * for it, while the edit dialog works with the raw number.
 */
package com.talnemex.tools.dev.menu.items;

import com.talnemex.libcommonutils.HashUtils;
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig;
import com.talnemex.tools.dev.StringResources;

public final class PlayerRendererItem extends EditableTextItem {

    public PlayerRendererItem() {
        super(StringResources.dev_menu_player_renderer);
    }

    @Override
    public String getValue() {
        // 0 shows as surface, 1 as texture, and any other stored number as unknown.
        switch (PlayerConfig.getPlayerRender()) {
            case 0:
                return "surface";
            case 1:
                return "texture";
            default:
                return "unknown";
        }
    }

    @Override
    public String getDisplayValue() {
        return String.valueOf(PlayerConfig.getPlayerRender());
    }

    @Override
    public void setValue(String value) {
        // Text that HashUtils.parseIntOrDefault cannot parse falls back to 0, so the next display
        // reads surface.
        PlayerConfig.setPlayerRender(HashUtils.parseIntOrDefault(value, 0));
    }
}
