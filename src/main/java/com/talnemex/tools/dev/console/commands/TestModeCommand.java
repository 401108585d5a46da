/*
 * Flips the shared TestMode flag on each run, ignoring the argument, and reports the new state by
 * toast.
 */
package com.talnemex.tools.dev.console.commands;

import com.talnemex.libtvmediaplayer.TestMode;
import com.talnemex.tools.dev.ToastUtils;

public final class TestModeCommand implements Command {

    @Override
    public void execute(String value) {
        if (TestMode.getInstance().getValue()) {
            TestMode.getInstance().setValue(false);
            ToastUtils.showToast("Test mode disabled");
        } else {
            TestMode.getInstance().setValue(true);
            ToastUtils.showToast("Test mode enabled");
        }
    }
}
