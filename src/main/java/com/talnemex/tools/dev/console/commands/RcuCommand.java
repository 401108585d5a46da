package com.talnemex.tools.dev.console.commands;

import com.talnemex.utils.BooleanPreference;

/**
 * Console commands "rcu-enable" and "rcu-disable": store whether the remote control unit is used.
 */
public final class RcuCommand extends ValueSetterCommand<Boolean> {
    private static final BooleanPreference RCU_ENABLED = new BooleanPreference("rcu_enabled");

    public RcuCommand(boolean enabled) {
        super(RCU_ENABLED, enabled, enabled ? "RCU enabled" : "RCU disabled");
    }
}
