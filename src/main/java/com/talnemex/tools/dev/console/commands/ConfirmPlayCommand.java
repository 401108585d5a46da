/*
 * Ignores its argument, enables Bugsnag testing through BugsnagManager, then asks by toast for
 * playback to start.
 */
package com.talnemex.tools.dev.console.commands;

import com.talnemex.libbugsnag.BugsnagManager;
import com.talnemex.tools.dev.ToastUtils;

public final class ConfirmPlayCommand implements Command {
    @Override
    public void execute(String value) {
        BugsnagManager.enableTesting();
        ToastUtils.showToast("Now press play, please");
    }
}
