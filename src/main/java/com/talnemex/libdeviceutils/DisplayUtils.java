/*
 * Reports display sizes in pixels as Points. Each public getter goes through resolveDisplaySize,
 * which takes a WindowManager from the Activity or the system service and passes its default
 * display to computeDisplaySize. That method chooses a source by API level and flags: a
 * device-specific override below API 25, the first supported display mode from API 23 when the
 * ignore flag is set (as getMaxDisplaySize does), otherwise the real, plain or legacy size. It
 * then optionally swaps to landscape order and, with the ignore flag, can replace the result with
 * a fixed 4096x2160.
 */
package com.talnemex.libdeviceutils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.talnemex.libapplication.BaseApplication;

import java.lang.reflect.Method;

public class DisplayUtils {

    public static Point getDisplaySize(Context context) {
        return resolveDisplaySize(context, null, false, false);
    }

    /**
     * A null manager is looked up from context, preferring an Activity's own WindowManager.
     */
    static Point resolveDisplaySize(Context context,
                                    WindowManager manager,
                                    boolean ignoreOverrideSize,
                                    boolean isLandscape) {
        if (manager == null) {
            if (context instanceof Activity) {
                manager = ((Activity) context).getWindowManager();
            } else {
                manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
        }
        Display display = manager.getDefaultDisplay();
        return computeDisplaySize(context, display, ignoreOverrideSize, isLandscape);
    }

    public static Point getLandscapeDisplaySize(Context context) {
        return resolveDisplaySize(context, null, false, true);
    }

    private static void readDisplaySize(Display display, Point size) {
        display.getSize(size);
    }

    @TargetApi(17)
    private static void readRealDisplaySize(Display display, Point size) {
        display.getRealSize(size);
    }

    @TargetApi(23)
    private static void readSupportedModeSize(Display display, Point size) {
        Display.Mode[] modes = display.getSupportedModes();
        // With no supported modes the point keeps its initial 0x0.
        if (modes.length > 0) {
            // Takes the first mode listed, whichever mode is active.
            Display.Mode mode = modes[0];
            size.x = mode.getPhysicalWidth();
            size.y = mode.getPhysicalHeight();
        }
    }

    @SuppressWarnings("deprecation")
    private static void readLegacyDisplaySize(Display display, Point size) {
        size.x = display.getWidth();
        size.y = display.getHeight();
    }

    public static Point getMaxDisplaySize(Context context) {
        return resolveDisplaySize(context, null, true, true);
    }

    private static Point computeDisplaySize(Context context,
                                            Display display,
                                            boolean ignore,
                                            boolean isLandscape) {
        Point size = null;

        // The override lookup runs only below API 25, on the default display and with ignore set;
        // otherwise size stays null and a measured source is used.
        if (Build.VERSION.SDK_INT < 25 && display.getDisplayId() == Display.DEFAULT_DISPLAY) {
            if (ignore) {
                size = getOverrideDisplaySize(context);
            }
        }

        if (size == null) {
            size = new Point();
            if (Build.VERSION.SDK_INT >= 23 && ignore) {
                readSupportedModeSize(display, size);
            } else if (Build.VERSION.SDK_INT >= 17) {
                readRealDisplaySize(display, size);
            } else if (Build.VERSION.SDK_INT >= 16) {
                readDisplaySize(display, size);
            } else {
                readLegacyDisplaySize(display, size);
            }
        }

        // E.g. 1080x1920 becomes 1920x1080; sizes already in landscape order are left alone.
        if (isLandscape && size.x < size.y) {
            size.set(size.y, size.x);
        }

        // With ignore set, a true is_leanback flag from the application's resources or a width
        // above 1920 gives UHD_SIZE, e.g. 2560x1440 becomes 4096x2160. The shared UHD_SIZE object
        // itself is returned, so callers must not modify it.
        if (ignore && (BaseApplication.requireInstance().getResources().getBoolean(DisplayResources.is_leanback) || size.x > 1920)) {
            size = UHD_SIZE;
        }

        return size;
    }

    private static Point getOverrideDisplaySize(Context context) {
        // Sony BRAVIA sets reporting the qfhd panel feature get UHD_SIZE directly.
        if ("Sony".equals(Build.MANUFACTURER)
                && Build.MODEL.startsWith("BRAVIA")
                && context.getPackageManager().hasSystemFeature("com.sony.dtv.hardware.panel.qfhd")) {
            return UHD_SIZE;
        }

        if ("NVIDIA".equals(Build.MANUFACTURER)
                && Build.MODEL.contains("SHIELD")) {
            String sizeString = null;
            try {
                // Reads the hidden SystemProperties.get through reflection; any failure is logged
                // and leaves sizeString null.
                @SuppressLint("PrivateApi") Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                sizeString = (String) get.invoke(c, "sys.display-size");
            } catch (Exception e) {
                Log.e("DisplayUtils", "Failed to read sys.display-size", e);
            }
            if (!TextUtils.isEmpty(sizeString)) {
                // Expects "WIDTHxHEIGHT", e.g. "3840x2160" gives Point(3840, 2160); a wrong part
                // count, non-numbers or non-positive values are logged and give null.
                String[] sizeComponents = sizeString.trim().split("x");
                if (sizeComponents.length == 2) {
                    try {
                        int x = Integer.parseInt(sizeComponents[0]);
                        int y = Integer.parseInt(sizeComponents[1]);
                        if (x > 0 && y > 0) {
                            return new Point(x, y);
                        }
                    } catch (NumberFormatException e) {
                    }
                }
                Log.e("DisplayUtils", "Invalid sys.display-size: " + sizeString);
            }
        }

        return null;
    }

    private static final Point UHD_SIZE = new Point(4096, 2160);
}
