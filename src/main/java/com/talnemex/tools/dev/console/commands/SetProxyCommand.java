/*
 * Passes the raw argument, possibly null, to PlayerConfig as the proxy and echoes it by toast.
 */
package com.talnemex.tools.dev.console.commands;

import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig;
import com.talnemex.tools.dev.ToastUtils;

public final class SetProxyCommand implements Command {
    @Override
    public void execute(String value) {
        PlayerConfig.setProxy(value);
        ToastUtils.showToast("Proxy: " + value);
    }
}
