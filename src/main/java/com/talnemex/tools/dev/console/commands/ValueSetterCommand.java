/*
 * Writes the value given at construction to the target preference on each run, ignoring the
 * console argument, and then shows the construction-time message by toast.
 */
package com.talnemex.tools.dev.console.commands;

import com.talnemex.tools.dev.ToastUtils;
import core.storage.preferences.model.BasePreference;

public class ValueSetterCommand<T> implements Command {
    private final BasePreference<T> target;
    private T value;
    private final String message;

    public ValueSetterCommand(BasePreference<T> target, T value, String message) {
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
