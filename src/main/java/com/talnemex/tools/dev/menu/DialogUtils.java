/*
 * Inflates dialog content with the theme's alert dialog style, so views built before the dialog
 * exists look like the dialog.
 */
package com.talnemex.tools.dev.menu;

import android.content.Context;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

public class DialogUtils {
    public static Context wrapWithDialogTheme(Context context) {
        final TypedValue value = new TypedValue();
        // If the theme defines no alertDialogTheme, the context is returned as is and the view
        // takes the current theme.
        if (context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true)) {
            return new ContextThemeWrapper(context, value.resourceId);
        } else {
            return context;
        }
    }

    public static View inflateDialogView(Context context, int layoutResID) {
        // Inflated with no parent, because the dialog attaches the view later.
        return LayoutInflater.from(wrapWithDialogTheme(context)).inflate(layoutResID, null);
    }
}
