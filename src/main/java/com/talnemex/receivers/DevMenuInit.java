/*
 * On each broadcast it receives, ignoring context and intent, it adds to the developer menu's
 * "log" section a preference toggle bound to CurlLogFlag.INSTANCE. It then registers four named
 * console commands: two reset that same flag to true or false, one forces InAppBilling to
 * revalidate purchases, and one edits the AdPlayerUrlKey setting as text.
 */
package com.talnemex.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnemex.ad.AdPlayerUrlKey;
import com.talnemex.smartphone.StringResourceIds;
import com.talnemex.tools.dev.console.ConsoleRegistry;
import com.talnemex.tools.dev.console.commands.Command;
import com.talnemex.tools.dev.console.commands.ResetValueCommand;
import com.talnemex.tools.dev.console.commands.TextSettingCommand;
import com.talnemex.tools.dev.menu.DevMenu;
import com.talnemex.tools.dev.menu.items.PrefBooleanItem;
import com.talnemex.utils.CurlLogFlag;
import com.talnemex.v3.entities.payments.inapp.InAppBilling;

/**
 * Registers developer menu items and console commands.
 */
public class DevMenuInit extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The toggle and both curl-log commands below all act on the one CurlLogFlag.INSTANCE
        // object.
        DevMenu.getInstance().getSection("log").addItem(new PrefBooleanItem(StringResourceIds.curl_log_preference,
                CurlLogFlag.INSTANCE));
        ConsoleRegistry.getInstance().register("curl-log-enable", new ResetValueCommand<>(CurlLogFlag.INSTANCE, Boolean.TRUE, "cUrl log enabled"));
        ConsoleRegistry.getInstance().register("curl-log-disable", new ResetValueCommand<>(CurlLogFlag.INSTANCE, Boolean.FALSE, "cUrl log disabled"));
        // An anonymous Command whose execute ignores params and only calls forceValidatePurchases.
        ConsoleRegistry.getInstance().register("check-purchases", new Command() {
            @Override
            public void execute(String params) {
                InAppBilling.INSTANCE.forceValidatePurchases();
            }
        });
        ConsoleRegistry.getInstance().register("set-ad-player", new TextSettingCommand(AdPlayerUrlKey.INSTANCE, "new url"));
    }
}
