/*
 * Declares a Drawable that also implements the AndroidX TintAwareDrawable interface, overriding
 * draw, alpha, color filter and opacity and adding getTintList.
 */
package app.tint;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.TintAwareDrawable;

public class TintedDrawable extends Drawable implements TintAwareDrawable {

	@Override
	public void draw(final Canvas canvas) {
		throw null;
	}

	@Override
	public void setAlpha(final int alpha) {
		throw null;
	}

	@Override
	public void setColorFilter(final ColorFilter cf) {
		throw null;
	}

	@Override
	public int getOpacity() {
		throw null;
	}

	public ColorStateList getTintList() {
		throw null;
	}
}
