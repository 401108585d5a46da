/*
 * Turns launch extras (a Bundle of player ids, setting strings and flags) into player choices, and
 * writes those choices into PlayerConfig and PlayerPreferences. getAvailablePlayers takes the
 * resource list of player ids, trims it by device feature flags, and intersects it with the ids
 * the extras allow. selectPlayer then picks the first allowed id found in that list, and
 * getPlayerType maps the pick to a numeric type. The apply methods push extras values into the
 * shared static config and keep no state of their own.
 */
package com.talnemex.libmediaplayercommon.base.player.info;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import app.player.PlayerFeatureIds;
import app.player.PreferenceIds;

import com.talnemex.libmediaplayercommon.base.player.utils.PlayerConfig;
import com.talnemex.libmediaplayercommon.base.player.utils.PlayerPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PlayerOptions {

    /**
     * True when the id is null or empty, or when the list does not contain it; the list itself
     * must not be null.
     */
    public static boolean isUnavailable (String playerId, List<String> available) {
        return TextUtils.isEmpty(playerId) || !available.contains(playerId);
    }

    /**
     * Reads decoder ids from the "decoder" extra. A missing or empty list is replaced by a new
     * one-element list holding "mc", so the result always has at least one entry.
     */
    @SuppressWarnings("unused")
    public static List<String> getDecoders(Bundle extras) {
        ArrayList<String> decoders = extras.getStringArrayList("decoder");
        if (decoders == null || decoders.isEmpty()) {
            decoders = new ArrayList<>(1);
            decoders.add("mc");
        }
        return decoders;
    }

    /**
     * Builds an extras Bundle that allows only the two standard players, hls before rtsp;
     * PlayerConfig uses it to compute the default player type.
     */
    public static Bundle createAvailablePlayersBundle() {
        ArrayList<String> players = new ArrayList<>(2);
        players.add("standart_hls");
        players.add("standart_rtsp");
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("available_players", players);
        return bundle;
    }

    /**
     * Walks the allowed ids in order and returns the first one that is also in available. With no
     * allowed list it acts as if only "standart_hls" were allowed. When nothing matches it returns
     * "standart_rtsp" without checking available, e.g. allowed [extended_vlc] with available
     * [standart_hls] gives "standart_rtsp".
     */
    public static String selectPlayer(Bundle extras, List<String> available) {
        String res;

        List<String> allowedPlayers = extras.getStringArrayList("available_players");
        if (allowedPlayers == null || allowedPlayers.isEmpty()) {
            allowedPlayers = new ArrayList<>();
            allowedPlayers.add("standart_hls");
        }

        for (String player : allowedPlayers) {
            if (available.contains(player)) {
                res = player;
                return res;
            }
        }
        res = "standart_rtsp";

        return res;
    }

    /**
     * The selected id maps to 2 for "extended_vlc" and 1 for "extended_openmax"; anything else
     * gives 0, including both standard players and the rtsp fallback.
     */
    public static int getPlayerType(Bundle options, Context context) {
        String selectedPlayer = selectPlayer(options, getAvailablePlayers(options, context));
        if ("extended_vlc".equals(selectedPlayer)) {
            return 2;
        } else if ("extended_openmax".equals(selectedPlayer)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Returns the integer after the first '=', or the default when there is none or it does not
     * parse. For example "qos=5" gives 5, while "qos" and "qos=x" give the default.
     */
    private static int parseIntAfterEquals(final String option, final int defaultValue) {
        int resultValue = defaultValue;
        final String[] parts = option.split("=");

        if (parts != null && parts.length > 1) {
            try {
                resultValue = Integer.valueOf(parts[1]);
            } catch (final Throwable e) {
                // do nothing
            }
        }
        return resultValue;
    }

    /**
     * Player ids from resources go through a set to drop duplicates, so on the default path the
     * order follows the set, not the resource array.
     */
    public static List<String> getAvailablePlayers(Bundle extras, Context context) {
        Resources res = context.getResources();
        String[] players = res.getStringArray(PreferenceIds.preference_player_values);

        HashSet<String> filtered = new HashSet<>(players.length);
        for (String player : players) {
            filtered.add(player.toString());
        }

        // Devices without native support lose both extended players. Native devices flagged
        // drm_player_only lose the standard players instead; the else means only one removal
        // applies.
        if (!res.getBoolean(PlayerFeatureIds.native_player_supported)) {
            filtered.remove("extended_openmax");
            filtered.remove("extended_vlc");
        } else if (res.getBoolean(PlayerFeatureIds.drm_player_only)) {
            filtered.remove("standart_hls");
            filtered.remove("standart_rtsp");
        }

        final List<String> selectedPlayers = extras.getStringArrayList("available_players");
        final ArrayList<String> result = new ArrayList<>(filtered.size());

        // An explicit list from the extras wins: its order is kept and ids not allowed on this
        // device are dropped, so the result can be empty.
        if (selectedPlayers != null && selectedPlayers.size() > 0) {
            for (String player : selectedPlayers) {
                if (filtered.contains(player)) {
                    result.add(player);
                }
            }
            return result;
        }

        // Without an explicit list, every device-allowed id is returned except those contained in
        // the literal "extended_vlc", which excludes "extended_vlc" itself.
        for (String player : filtered) {
            if ("extended_vlc".contains(player)) {
                continue;
            }
            result.add(player);
        }
        return result;
    }

    /**
     * Returns null when the extras carry no "settings" list; applyOptions accepts null.
     */
    public static List<String> getSettings(Bundle extras) {
        return extras.getStringArrayList("settings");
    }

    /**
     * A missing key reads as false.
     */
    public static void applyAdaptiveIgnore(Bundle settings) {
        final boolean adaptiveIgnore = settings.getBoolean("adaptive_ignore");
        PlayerConfig.setAdaptiveIgnore(adaptiveIgnore);
    }

    /**
     * A missing list leaves the stored flag untouched, while an empty list stores false. Each id
     * is matched by a substring test against the two standard literals.
     */
    public static void applyStandardPlayerAvailable(Bundle settings) {
        final List<String> players = settings.getStringArrayList("available_players");

        if (players == null) {
            return;
        }

        boolean standardPlayerAvailable = false;

        for (String player : players) {
            if ("standart_rtsp".contains(player) || "standart_hls".contains(player)) {
                standardPlayerAvailable = true;
            }
        }

        PlayerConfig.setStandardPlayerAvailable(standardPlayerAvailable);
    }

    /**
     * Checks run in this order. A "qos" entry sets the in-memory QoS value, or 0 when it does not
     * parse. A "bw=" entry, only when the proxy is allowed, stores the bandwidth if it is 0 or
     * more. A "protocol" entry stores the text after the first '=', e.g. "protocol=dash" sets
     * "dash". An entry matching several keys is handled by the first check only.
     */
    public static void applyOptions(List<String> settings, final boolean isAllowedProxy) {
        if (settings == null || settings.isEmpty()) {
            return;
        }

        for (String s : settings) {
            if (s.contains("qos")) {
                int qos = parseIntAfterEquals(s, 0);
                PlayerConfig.setQosValue(qos);
            } else if (s.contains("bw=") && isAllowedProxy) {
                int bw = parseIntAfterEquals(s, -1);
                if (bw >= 0) {
                    PlayerPreferences.setBandwidthValue(bw);
                }
            } else if (s.contains("protocol")) {
                int pos = s.indexOf('=');
                if (pos > 0) {
                    PlayerConfig.setProtocol(s.substring(pos + 1));
                }
            }
        }
    }

    /**
     * Stores a (player type, video quality) pair. "extended_openmax" gives (1, 1); "extended_vlc"
     * gives (3, 1) with the "mc_audio" decoder and (2, 1) otherwise; "standart_rtsp" gives (0, 0);
     * any other id, null included, gives (0, 1).
     */
    public static void applyPlayerSettings(String selectPlayer, String selectDecoder) {
        if ("extended_openmax".equals(selectPlayer)) {
            PlayerConfig.setPlayerTypeAndQuality(1, 1);
        } else if ("extended_vlc".equals(selectPlayer)) {
            final int playerType = "mc_audio".equals(selectDecoder) ? 3 : 2;
            PlayerConfig.setPlayerTypeAndQuality(playerType, 1);
        } else if ("standart_rtsp".equals(selectPlayer)) {
            PlayerConfig.setPlayerTypeAndQuality(0, 0);
        } else {
            PlayerConfig.setPlayerTypeAndQuality(0, 1);
        }
    }

}
