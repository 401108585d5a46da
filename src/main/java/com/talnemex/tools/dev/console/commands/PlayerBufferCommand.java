/*
 * Parses the argument as a player type, defaulting to 0, and applies it to both the regular and
 * DRM player; any positive type also turns debug mode on. Example: "2" sets type 2 with debug on.
 */
package com.talnemex.tools.dev.console.commands;

import com.talnemex.libcommonutils.HashUtils;
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig;
import com.talnemex.tools.dev.ToastUtils;

public final class PlayerBufferCommand implements Command {
    @Override
    public void execute(String value) {
        final int playerType = HashUtils.parseIntOrDefault(value, 0);

        PlayerConfig.setDebugMode(playerType > 0);

        PlayerConfig.setPlayerType(playerType);

        PlayerConfig.setDrmPlayerType(playerType);

        ToastUtils.showToast("Player: "+playerType+" ("+PlayerConfig.getPlayerTypeName()+")");
    }
}
