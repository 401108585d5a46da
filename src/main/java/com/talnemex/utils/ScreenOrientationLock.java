/*
 * Tracks a temporary orientation lock and releases it once the device is physically turned.
 * Locking records the state and enables an OrientationListener. When the sensor angle comes within
 * 10 degrees of the release position, the listener disables itself, which clears locked and calls
 * the OrientationUnlocker. The requested orientation of the activity is not set here.
 */
package com.talnemex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

public class ScreenOrientationLock {
    private final Activity activity;
    private final OrientationUnlocker unlocker;
    private boolean locked;
    private boolean lockPortrait;
    private boolean naturalLandscape;
    private OrientationListener orientationListener;

    public interface OrientationUnlocker {
        void unlock();
    }

    private final class OrientationListener extends OrientationEventListener {

        public OrientationListener(Context context) {
            super(context);
        }

        @Override
        public void disable() {
            super.disable();
            unlockOrientation();
        }

        @Override
        public void onOrientationChanged(int orientation) {
            if (orientation == ORIENTATION_UNKNOWN) {
                return;
            }

            // On a natural-portrait device, a portrait lock adds 90: upright 0 becomes 90 and
            // stays locked, while 270 becomes 360, folds to 180 and releases. A landscape lock
            // adds nothing, so upright 0 releases.
            if (naturalLandscape != lockPortrait) {
                orientation += 90;
            }

            while (orientation > 180) {
                orientation -= 180;
            }

            while (orientation < 0) {
                orientation += 180;
            }

            // Folded angles from 10 to 170 keep the lock.
            if (orientation >= 10 && 180 - orientation >= 10) {
                return;
            }

            disable();
        }
    }

    public ScreenOrientationLock(Activity activity, OrientationUnlocker unlocker) {
        this.activity = activity;
        this.unlocker = unlocker;

        final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        final Configuration config = activity.getResources().getConfiguration();
        final int rotation = windowManager.getDefaultDisplay().getRotation();

        // Rotation 0 or 180 with landscape reported, or 90 or 270 with portrait reported, means
        // natural landscape.
        final boolean isNaturalLandscape = (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                != (config.orientation == Configuration.ORIENTATION_PORTRAIT);

        this.naturalLandscape = isNaturalLandscape;
    }

    private void lock(boolean portrait) {
        locked = true;
        lockPortrait = portrait;
        if (orientationListener == null) {
            orientationListener = new OrientationListener(activity);
        }
        orientationListener.enable();
    }

    private void unlockOrientation() {
        locked = false;
        unlocker.unlock();
    }

    public void release() {
        // With a listener present, its disable() unlocks again, so the unlocker runs twice.
        unlockOrientation();
        if (orientationListener != null) {
            orientationListener.disable();
        }
    }

    public boolean isLocked() {
        return locked;
    }

    public void lockToPortrait() {
        lock(true);
    }

    public void lockToLandscape() {
        lock(false);
    }
}
