/*
 * Sets a string preference from the argument, or resets it when the argument is null or empty,
 * then toasts the label and the value read back afterwards. The setting field is protected so
 * subclasses can use it.
 */
package com.talnemex.tools.dev.console.commands;

import android.text.TextUtils;

import com.talnemex.tools.dev.ToastUtils;
import com.talnemex.utils.StringPreference;

public class StringSettingCommand implements Command {
    protected final StringPreference setting;
    private final String label;

    public StringSettingCommand(StringPreference setting, String label) {
        this.setting = setting;
        this.label = label;
    }

    @Override
    public void execute(String value) {
        if (TextUtils.isEmpty(value)) {
            setting.reset();
        } else {
            setting.setValue(value);
        }
        ToastUtils.showToast(label + ": " + setting.getValue());
    }
}
