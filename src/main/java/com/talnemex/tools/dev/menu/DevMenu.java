/*
 * Keeps one process-wide dev menu. Code registers items into sections looked up by a string id,
 * and the menu screen reads those sections back sorted by each section's order. A boolean
 * preference decides whether openIfEnabled launches the menu screen, and each change the
 * preference reports is announced by a local broadcast. The screen class to launch is set to
 * DevMenuActivity in the constructor.
 */
package com.talnemex.tools.dev.menu;

import android.app.Activity;
import android.content.Intent;

import com.talnemex.utils.TvBroadcastManager;
import com.talnemex.utils.lifecycle.CurrentActivityTracker;

import core.storage.preferences.model.BasePreference;
import com.talnemex.utils.BooleanPreference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class DevMenu {
    private static DevMenu instance;

    /**
     * Sorts by order, smallest first: orders 5, 1 and Integer.MAX_VALUE come out as 1, 5,
     * MAX_VALUE. Explicit comparisons avoid the overflow that subtracting MAX_VALUE from a
     * negative order would cause.
     */
    private final static Comparator<MenuSection> sectionOrder = new Comparator<MenuSection>() {
        @Override
        public int compare(final MenuSection s1, final MenuSection s2) {
            return compareInts(s1.getOrder(), s2.getOrder());
        }

        private int compareInts(final int x, final int y) {
            return (x < y) ? -1 : ((x == y) ? 0 : 1);
        }
    };

    /**
     * Keyed by section id. A HashMap keeps no order, so sections with equal order come out of
     * getSections in no defined sequence.
     */
    private final HashMap<String, MenuSection> sections = new HashMap<>();

    private final BooleanPreference devMenuEnabled;
    private Class<? extends Activity> activityClass;

    private DevMenu() {
        activityClass = DevMenuActivity.class;
        devMenuEnabled = new BooleanPreference(
                "pref_dev_menu_enabled",
                new BasePreference.OnChangeListener() {
                    @Override
                    public void onChanged() {
                        // Runs whenever the preference reports a change, so receivers of
                        // action_dev_menu_status_changed can react to the menu being switched on
                        // or off.
                        TvBroadcastManager.getInstance().sendBroadcast(
                                new Intent("action_dev_menu_status_changed"));
                    }
                }
        );
    }

    /**
     * The instance is created on the first call and reused afterwards.
     */
    public static DevMenu getInstance() {
        if (instance == null) {
            instance = new DevMenu();
        }
        return instance;
    }

    public Collection<MenuSection> getSections() {
        final ArrayList<MenuSection> list = new ArrayList<>(sections.values());
        Collections.sort(list, sectionOrder);
        return list;
    }

    /**
     * Never returns null. An unknown id creates, stores and returns an empty section with title 0
     * and order Integer.MAX_VALUE, so callers can chain setTitleId, setOrder and addItem on the
     * result.
     */
    public MenuSection getSection(String id) {
        MenuSection section = sections.get(id);
        if (section == null) {
            section = new MenuSection();
            sections.put(id, section);
        }
        return section;
    }

    public BooleanPreference getEnabledPref() {
        return devMenuEnabled;
    }

    public boolean isEnabled() {
        return devMenuEnabled.getValue();
    }

    /**
     * Does nothing when no activity is tracked, the tracked activity is finishing, or the
     * preference is off. Otherwise it starts the menu screen from the current activity.
     */
    public void openIfEnabled() {
        Activity activity = CurrentActivityTracker.getCurrentActivity();
        if (activity == null || activity.isFinishing() || activityClass == null) {
            return;
        }
        if (devMenuEnabled.getValue()) {
            Intent intent = new Intent(activity, activityClass);
            activity.startActivity(intent);
        }
    }
}
