/*
 * Toggles the player info setting, writing level 2 to enable it and 0 to disable it, and confirms
 * the new state by toast. The argument is ignored.
 */
package com.talnemex.tools.dev.console.commands;

import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig;
import com.talnemex.tools.dev.ToastUtils;

public final class PlayerInfoCommand implements Command {
    @Override
    public void execute(String value) {
        final boolean newValue = !PlayerConfig.isPlayerInfoEnabled();

        PlayerConfig.setPlayerInfo(newValue ?
                2 :
                0
        );

        ToastUtils.showToast("Player info: " + (
                newValue ?
                        "enabled!" :
                        "disabled!"));
    }
}
