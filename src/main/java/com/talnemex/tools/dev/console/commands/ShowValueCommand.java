/*
 * Resets the preference before reading it, so the toast shows the value after the reset, appended
 * directly to the label with no separator. The argument is ignored.
 */
package com.talnemex.tools.dev.console.commands;

import com.talnemex.tools.dev.ToastUtils;
import core.storage.preferences.model.BasePreference;

public class ShowValueCommand implements Command {
    private final BasePreference<?> setting;
    private final String label;

    public ShowValueCommand(BasePreference<?> setting, String label) {
        this.setting = setting;
        this.label = label;
    }

    @Override
    public void execute(String value) {
        setting.reset();
        ToastUtils.showToast(label + setting.getValue());
    }
}
