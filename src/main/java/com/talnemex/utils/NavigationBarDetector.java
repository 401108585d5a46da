/*
 * Decides whether the device shows a navigation bar. On API 17 and above it compares two display
 * sizes; on older releases it checks only for the absence of a permanent menu key.
 */
package com.talnemex.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.talnemex.libdeviceutils.DisplayUtils;

public class NavigationBarDetector implements View.OnSystemUiVisibilityChangeListener {

    public static boolean hasNavigationBar(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            return hasSoftNavigationBar(context);
        else {
            return !ViewConfiguration.get(context).hasPermanentMenuKey();
        }
    }

    /**
     * Returns true when DisplayUtils.getDisplaySize reports more pixels than Display.getMetrics in
     * width or height. For example, 1080x1920 against 1080x1794 gives H1 - H2 = 126, so the result
     * is true; equal sizes give false.
     */
    private static boolean hasSoftNavigationBar(Context context) {
        Point regularDisplayResolution = DisplayUtils.getDisplaySize(context);
        final int H1 = regularDisplayResolution.y;
        final int W1 = regularDisplayResolution.x;

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();

        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getMetrics(realDisplayMetrics);

        int H2 = realDisplayMetrics.heightPixels;
        int W2 = realDisplayMetrics.widthPixels;

        return (W1 - W2) > 0 || (H1 - H2) > 0;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
    }
}
