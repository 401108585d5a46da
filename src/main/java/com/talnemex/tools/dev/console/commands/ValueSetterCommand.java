package com.talnemex.tools.dev.console.commands;

import com.talnemex.tools.dev.ToastUtils;
import common.data.preferences.items.ValuePreference;

public class ValueSetterCommand<T> implements Command {
    private final ValuePreference<T> target;
    private T value;
    private final String message;

    public ValueSetterCommand(ValuePreference<T> target, T value, String message) {
        this.target = target;
        this.value = value;
        this.message = message;
    }

    @Override
    public void execute(String value) {
        target.setValue(this.value);
        ToastUtils.showToast(message);
    }
}
