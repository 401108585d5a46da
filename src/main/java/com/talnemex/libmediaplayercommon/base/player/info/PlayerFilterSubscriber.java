/*
 * Applies the bundle chosen by PageFiltersLoader to the player settings. onNext picks either a
 * full reapply, which chooses the default player and decoders and saves them along with the
 * bundle's filter_hash, or a light pass that only applies settings and the adaptive-ignore flag. A
 * full reapply happens when the saved app version changes, when the preferred player is not in the
 * available list, or when the stored filter_hash differs from the bundle's.
 */
package com.talnemex.libmediaplayercommon.base.player.info;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talnemex.libapplication.BaseApplication;
import com.talnemex.libapplication.appinfo.AppInfo;
import com.talnemex.libcommonutils.PreferencesUtils;
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig;
import com.talnemex.utils.TvLogger;

import app.player.StringIds;

import java.util.List;

import rx.Subscriber;

public class PlayerFilterSubscriber extends Subscriber<Bundle> {

    /**
     * Returns true only when both the current and the saved version names exist and differ, and
     * saves the current one in that case; if either is null it returns false and saves nothing.
     */
    private boolean isAppVersionChanged(Context context) {
        boolean isChanged = false;
        String versionApp = AppInfo.getVersionName(context);
        String versionSaved = PreferencesUtils.getString("filter_application_version");

        if (versionApp != null && versionSaved != null
                && !TextUtils.equals(versionApp, versionSaved)) {
            isChanged = true;
            PreferencesUtils.putString("filter_application_version", versionApp);
        }

        return isChanged;
    }

    private boolean needsReapply(Bundle bundle, Context context) {
        boolean reapply = false;

        String preferedPlayer = PreferencesUtils.getString(context.getString(StringIds.switch_player));

        final List<String> availablePlayers = PlayerOptions.getAvailablePlayers(bundle, context);
        TvLogger.logDebugFormatted(this, "available players: ", availablePlayers);

        if (PlayerOptions.isUnavailable(preferedPlayer, availablePlayers)) {
            reapply = true;
        } else {
            // Missing keys read as -1 from preferences and 0 from the bundle, so a bundle without
            // filter_hash reapplies whenever the stored value is not 0; applyFilters itself stores
            // -1 for such a bundle.
            int filterHash = PreferencesUtils.getInt("filter_hash", -1);
            int newHash = bundle.getInt("filter_hash", 0);
            reapply = filterHash != newHash;
        }

        return reapply;
    }

    private void applyFilters(Bundle bundle, Context context) {
        final List<String> availablePlayers = PlayerOptions.getAvailablePlayers(bundle, context);
        // Full settings are applied only when the bundle names available players; the decoder list
        // must then be non-empty because its first entry is read.
        if (bundle != null && bundle.containsKey("available_players")) {
            String defaultPlayer = PlayerOptions.selectPlayer(bundle, availablePlayers);
            List<String> decoders = PlayerOptions.getDecoders(bundle);
            List<String> playerOptions = PlayerOptions.getSettings(bundle);
            TvLogger.logDebugFormatted(this, "default player: ", defaultPlayer, " decoders: ", decoders, " settings: ", playerOptions);
            PlayerOptions.applyPlayerSettings(defaultPlayer, decoders.get(0));

            PlayerOptions.applyOptions(playerOptions, true);
            PlayerOptions.applyAdaptiveIgnore(bundle);
            PlayerOptions.applyStandardPlayerAvailable(bundle);
            PreferencesUtils.putString(context.getString(StringIds.switch_player), defaultPlayer);
            PreferencesUtils.writeStringList(context.getString(StringIds.preferences_decoders), decoders);
            PreferencesUtils.putInt("filter_hash", bundle.getInt("filter_hash", -1));
        } else {
            ensureDefaultPlayer();
        }
    }

    /**
     * Leaves an already chosen player type alone; only a result of 0 from resolvePlayerType is
     * replaced with 2.
     */
    private static void ensureDefaultPlayer() {
        if (PlayerConfig.resolvePlayerType(0) == 0) {
            PlayerConfig.setPlayerType(2);
        }
    }

    /**
     * Errors are only printed; no settings change and the subscription ends.
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }


    @Override
    public void onNext(Bundle bundle) {
        if (bundle == null) {
            bundle = Bundle.EMPTY;
        }
        Application app = BaseApplication.requireInstance();
        // isAppVersionChanged runs first and saves the new version as a side effect; when it
        // returns true, needsReapply is skipped.
        if (isAppVersionChanged(app) || needsReapply(bundle, app)) {
            applyFilters(bundle, app);
        } else {
            PlayerOptions.applyOptions(PlayerOptions.getSettings(bundle), false);
            PlayerOptions.applyAdaptiveIgnore(bundle);
        }
        TvLogger.logDebugFormatted(this, "default player: ", PreferencesUtils.getString
                (app.getString(StringIds.switch_player)));
    }

    @Override
    public void onCompleted() {
    }
}
