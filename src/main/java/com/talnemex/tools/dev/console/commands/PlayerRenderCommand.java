/*
 * Ignores its argument and toggles the render mode: any non-zero value, such as 2, becomes 0, and
 * 0 becomes 1. The toast reads the value back.
 */
package com.talnemex.tools.dev.console.commands;

import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig;
import com.talnemex.tools.dev.ToastUtils;

public final class PlayerRenderCommand implements Command {
    @Override
    public void execute(String value) {
        PlayerConfig.setPlayerRender(
                PlayerConfig.getPlayerRender() != 0 ?
                        0 :
                        1);

        ToastUtils.showToast("Player render: "+
                Integer.toString(PlayerConfig.getPlayerRender())
        );
    }
}
