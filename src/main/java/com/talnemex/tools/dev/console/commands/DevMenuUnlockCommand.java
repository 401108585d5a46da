/*
 * Enables the dev menu preference only when the argument equals a code built from the current
 * local hour and day of month, and reports the result by toast.
 */
package com.talnemex.tools.dev.console.commands;

import android.text.TextUtils;

import com.talnemex.tools.dev.ToastUtils;
import com.talnemex.tools.dev.menu.DevMenu;

import java.util.Calendar;

public final class DevMenuUnlockCommand implements Command {
    @Override
    public void execute(String value) {
        final Calendar calendar = Calendar.getInstance();

        final int hour = calendar.get(Calendar.HOUR_OF_DAY);// 0..23
        final int day = calendar.get(Calendar.DAY_OF_MONTH);//1..31

        // Example: hour 14 and day 9 give 23, so the code is "2alwo3".
        final String token = String.valueOf((hour + day) / 10) + "alwo" + String.valueOf((hour + day) % 10);

        if (TextUtils.equals(value, token)) {
            DevMenu.getInstance().getEnabledPref().setValue(true);
            ToastUtils.showToast("Dev menu enabled");
        } else {
            ToastUtils.showToast("Wrong dev code!");
        }
    }
}
