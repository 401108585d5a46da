/*
 * Reads a color state list or a drawable from a styled attribute, preferring AppCompatResources
 * when the attribute refers to a resource and otherwise falling back to the TypedArray's own
 * getter.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

public class ThemeAttrs {

	public static ColorStateList loadColorStateList(
			final Context context,
			final TypedArray type,
			final int index) {
		if (type.hasValue(index)) {
			// getResourceId gives 0 when the attribute holds no resource reference, and in that
			// case the AppCompat lookup is skipped.
			int resId = type.getResourceId(index, 0);
			if (resId != 0) {
				ColorStateList value = AppCompatResources.getColorStateList(context, resId);
				if (null != value) {
					return value;
				}
			}
		}
		// Reached when the attribute is absent, holds no reference, or AppCompat returned null;
		// TypedArray then resolves it directly and may return null.
		return type.getColorStateList(index);
	}

	public static Drawable loadDrawable(
			final Context context,
			final TypedArray theme,
			final int prefs) {
		// Same order as loadColorStateList: a resource reference goes through AppCompatResources
		// first, and everything else falls back to the TypedArray.
		if (theme.hasValue(prefs)) {
			int tintColor = theme.getResourceId(prefs, 0);
			if (tintColor != 0) {
				Drawable value = AppCompatResources.getDrawable(context, tintColor);
				if (null != value) {
					return value;
				}
			}
		}
		return theme.getDrawable(prefs);
	}
}
