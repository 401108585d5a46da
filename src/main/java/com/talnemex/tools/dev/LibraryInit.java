/*
 * Sets up the developer tools whenever a broadcast reaches this receiver. It first registers
 * console commands in the ConsoleRegistry singleton under short text keys. It then fills the
 * DevMenu singleton's "log", "general", "device" and "player" sections with display items. The
 * intent is never read, so every delivery runs the whole setup again. Some objects are shared:
 * TvLogger's log-enabled setting goes to both log commands and the log checkbox item, and the
 * ApiServerUrl instance goes to three host commands and the server URL item.
 */
package com.talnemex.tools.dev;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talnemex.libapplication.BaseApplication;
import com.talnemex.libapplication.appinfo.AppInfo;
import com.talnemex.libdeviceutils.DeviceIdUtils;
import com.talnemex.tools.dev.console.ConsoleRegistry;
import com.talnemex.tools.dev.console.commands.Command;
import com.talnemex.tools.dev.console.commands.ConfirmPlayCommand;
import com.talnemex.tools.dev.console.commands.DevMenuUnlockCommand;
import com.talnemex.tools.dev.console.commands.DeviceIdCommand;
import com.talnemex.tools.dev.console.commands.HostPrefixCommand;
import com.talnemex.tools.dev.console.commands.LaunchAppCommand;
import com.talnemex.tools.dev.console.commands.OpenSettingsCommand;
import com.talnemex.tools.dev.console.commands.PlayerBufferCommand;
import com.talnemex.tools.dev.console.commands.PlayerInfoCommand;
import com.talnemex.tools.dev.console.commands.PlayerRenderCommand;
import com.talnemex.tools.dev.console.commands.RcuCommand;
import com.talnemex.tools.dev.console.commands.SetProxyCommand;
import com.talnemex.tools.dev.console.commands.ShowLogsCommand;
import com.talnemex.tools.dev.console.commands.ShowValueCommand;
import com.talnemex.tools.dev.console.commands.TestModeCommand;
import com.talnemex.tools.dev.console.commands.UrlSettingCommand;
import com.talnemex.tools.dev.console.commands.ValueSetterCommand;
import com.talnemex.tools.dev.menu.DevMenu;
import com.talnemex.tools.dev.menu.MenuSection;
import com.talnemex.tools.dev.menu.items.ActionItem;
import com.talnemex.tools.dev.menu.items.InfoItem;
import com.talnemex.tools.dev.menu.items.PlayerInfoItem;
import com.talnemex.tools.dev.menu.items.PlayerRendererItem;
import com.talnemex.tools.dev.menu.items.PlayerTypeItem;
import com.talnemex.tools.dev.menu.items.PrefBooleanItem;
import com.talnemex.tools.dev.menu.items.PrefEditableTextItem;
import com.talnemex.tools.dev.menu.items.TextItem;
import com.talnemex.utils.TvLogger;

import app.net.cache.ApiServerUrl;
import app.player.PlayerInfoCache;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Initializes executables for console commands and setting for dev menu
 */
public class LibraryInit extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {

        // Each key handed to register is paired with the Command built beside it. As the "dm"
        // entry shows, a Command supplies execute(String args).
        final ConsoleRegistry registry = ConsoleRegistry.getInstance();
        // The two log commands differ only in the value given to ValueSetterCommand (true or
        // false) and in the message string. Both write to the same setting object.
        registry.register("log-enable", new ValueSetterCommand<>(TvLogger.getLogEnabledSetting(), true, "log enabled"));
        registry.register("log-disable", new ValueSetterCommand<>(TvLogger.getLogEnabledSetting(), false, "log disabled"));

        // Enabling and disabling are handled differently: "dm-enable" has its own command class,
        // while "dm-disable" writes false into DevMenu's enabled preference through the generic
        // ValueSetterCommand.
        registry.register("dm-enable", new DevMenuUnlockCommand());
        registry.register("dm-disable", new ValueSetterCommand<>(DevMenu.getInstance().getEnabledPref(), false, "Dev menu disabled"));

        // The args are ignored, and the enabled check is left to DevMenu.openIfEnabled.
        registry.register("dm", new Command() {
            @Override
            public void execute(String args) {
                DevMenu.getInstance().openIfEnabled();
            }
        });

        registry.register("testing", new LaunchAppCommand());
        registry.register("test", new ConfirmPlayCommand());

        registry.register("testmode", new TestModeCommand());
        registry.register("prender", new PlayerRenderCommand());
        registry.register("pinfo", new PlayerInfoCommand());
        registry.register("setp", new PlayerBufferCommand());

        registry.register("did", new DeviceIdCommand());

        // All three host commands get the same ApiServerUrl instance and the label "New host"; the
        // editable server URL item in the general section wraps that same instance.
        registry.register("dev-host-set", new UrlSettingCommand(ApiServerUrl.getInstance(), "New host"));
        registry.register("dev-host-default", new ShowValueCommand(ApiServerUrl.getInstance(), "New host"));
        registry.register("st", new OpenSettingsCommand());
        registry.register("api", new HostPrefixCommand(ApiServerUrl.getInstance(), "New host"));
        registry.register("sf", new ShowLogsCommand());
        registry.register("rcu-disable", new RcuCommand(false));
        registry.register("rcu-enable", new RcuCommand(true));
        registry.register("proxy", new SetProxyCommand());

        // Sections are looked up by key and configured in place. The order values set here are
        // general 0, device 1, log 2 and player 3, so log gets 2 even though it is configured
        // first.
        final MenuSection logSection = DevMenu.getInstance().getSection("log");
        logSection.setOrder(2);
        logSection.setTitleId(StringResources.dev_menu_log);
        logSection.addItem(new PrefBooleanItem(StringResources.dev_menu_log_enabled, TvLogger.getLogEnabledSetting()));

        final MenuSection generalSection = DevMenu.getInstance().getSection("general");
        generalSection.setOrder(0);
        generalSection.setTitleId(StringResources.dev_menu_general);
        // TextItem receives its string now, at receive time, so the version label, model and
        // manufacturer stay fixed for that item. The InfoItem subclasses below override getValue
        // instead, so they compute a fresh value on each call.
        generalSection.addItem(new TextItem(StringResources.dev_menu_app_version, AppInfo.getVersionLabel(context)));
        generalSection.addItem(new PrefEditableTextItem(StringResources.dev_menu_server_url_label, ApiServerUrl.getInstance()));
        final MenuSection deviceSection = DevMenu.getInstance().getSection("device");
        deviceSection.setOrder(1);
        deviceSection.setTitleId(StringResources.dev_menu_device);
        deviceSection.addItem(new TextItem(StringResources.dev_menu_model, Build.MODEL));
        deviceSection.addItem(new TextItem(StringResources.dev_menu_manufacturer, Build.MANUFACTURER));
        deviceSection.addItem(new InfoItem(StringResources.dev_menu_timezone) {
            @Override
            public String getValue() {
                // A new formatter is built on each call, so no SimpleDateFormat instance is
                // shared, and it uses the default locale in effect at that moment. Passing a long
                // works because DateFormat.format(Object) accepts a Number as epoch milliseconds.
                return new SimpleDateFormat("ZZZZ", Locale.getDefault()).format(System.currentTimeMillis());
            }
        });
        deviceSection.addItem(new InfoItem(StringResources.dev_menu_device_id) {
            @Override
            public String getValue() {
                // getValue never touches the onReceive context; it uses the application instance
                // from BaseApplication.requireInstance, so this item keeps no reference to that
                // context.
                return DeviceIdUtils.getDeviceId(BaseApplication.requireInstance());
            }
        });
        deviceSection.addItem(new InfoItem(StringResources.dev_menu_vcas) {
            @Override
            public String getValue() {
                return PlayerInfoCache.getInstance().getCachedValue();
            }
        });
        final MenuSection playerSection = DevMenu.getInstance().getSection("player");
        playerSection.setOrder(3);
        playerSection.setTitleId(StringResources.dev_menu_player);
        playerSection.addItem(new PlayerTypeItem());
        playerSection.addItem(new PlayerRendererItem());
        playerSection.addItem(new PlayerInfoItem());
        // perform builds a new LaunchAppCommand on each call and passes null as args, whereas the
        // "testing" key reuses the single instance registered above.
        playerSection.addItem(new ActionItem(StringResources.dev_menu_run_player_test) {
            @Override
            public void perform() {
                new LaunchAppCommand().execute(null);
            }
        });
    }
}
