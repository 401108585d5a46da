package com.talnemex.tools.dev.console.commands;

import com.talnemex.tools.dev.ToastUtils;
import common.data.preferences.items.TogglePreference;

public class ShowValueCommand implements Command {
    private final TogglePreference setting;
    private final String label;

    public ShowValueCommand(TogglePreference setting, String label) {
        this.setting = setting;
        this.label = label;
    }

    @Override
    public void execute(String value) {
        setting.toggle();
        ToastUtils.showToast(label + setting.getValue());
    }
}
