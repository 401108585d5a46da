/*
 * Reacts to any broadcast it receives by setting AdConfig's platform from the ad_platform string
 * resource. It also registers console commands and an advertisement section in the developer menu,
 * both editing the ad server url and ad email preferences of AdConfig.
 */
package com.talnemex.advertisement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talnemex.tools.dev.console.ConsoleRegistry;
import com.talnemex.tools.dev.console.commands.StringSettingCommand;
import com.talnemex.tools.dev.console.commands.UrlSettingCommand;
import com.talnemex.tools.dev.menu.DevMenu;
import com.talnemex.tools.dev.menu.MenuSection;
import com.talnemex.tools.dev.menu.items.PrefEditableTextItem;

public class LibraryInit extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AdConfig.getInstance().setPlatform(context.getString(AdResources.ad_platform));

        ConsoleRegistry registry = ConsoleRegistry.getInstance();

        // ad-server-set edits the server url through a url setting command; ad-email-set edits the
        // email as plain text.
        registry.register("ad-server-set", new UrlSettingCommand(AdConfig.getInstance().getAdServerUrlPref(), "Set ad url"));
        registry.register("ad-email-set", new StringSettingCommand(AdConfig.getInstance().getAdEmailPref(), "Set ad email"));

        MenuSection section = DevMenu.getInstance().getSection("advertisement");

        // The section is fetched by name, placed at order 4 and titled; the two editable items
        // write straight to the same preferences.
        section.setOrder(4);
        section.setTitleId(AdResources.dev_menu_ad);
        section.addItem(new PrefEditableTextItem(AdResources.dev_menu_ad_server, AdConfig.getInstance().getAdServerUrlPref()));
        section.addItem(new PrefEditableTextItem(AdResources.dev_menu_ad_email, AdConfig.getInstance().getAdEmailPref()));
    }
}
