/*
 * Extends AppCompat's DrawableWrapper with no wrapped drawable to start, and provides static
 * padding calculations from a shadow size and a corner radius.
 */
package app.shadow;

import android.graphics.Rect;

import androidx.appcompat.graphics.drawable.DrawableWrapper;

public class ShadowRoundRect extends DrawableWrapper {

	static final double COS_45 = Math.cos(Math.toRadians(45));

	protected ShadowRoundRect() {
		super(null);
	}

	/**
	 * Vertical padding is 1.5 times the shadow size, plus (1 - cos 45°) of the radius when corners
	 * are padded. Example: size 4, radius 8 gives 6 + 0.2929 × 8 ≈ 8.34.
	 */
	public static float computeVerticalPadding(
			final float maxShadowSize,
			final float cornerRadius,
			final boolean addPaddingForCorners) {
		if (addPaddingForCorners) {
			return (float)(1.5f * maxShadowSize + (1 - COS_45) * cornerRadius);
		} else {
			return 1.5f * maxShadowSize;
		}
	}

	/**
	 * Horizontal padding uses the shadow size unscaled; with size 4, radius 8 and corner padding
	 * it is 4 + 2.34 ≈ 6.34, and without corners it is just 4.
	 */
	public static float computeHorizontalPadding(
			final float maxShadowSize,
			final float cornerRadius,
			final boolean addPaddingForCorners) {
		if (addPaddingForCorners) {
			return (float)(maxShadowSize + (1 - COS_45) * cornerRadius);
		} else {
			return maxShadowSize;
		}
	}

	public float getCornerRadius() {
		throw null;
	}

	public void setMaxShadowSize(final float maxShadowSize) {
		throw null;
	}

	public final void setCornerRadius(final float radius) {
		throw null;
	}

	public void setShadowSize(final float shadowSize, final float maxShadowSize) {
		throw null;
	}

	@Override
	public boolean getPadding(final Rect padding) {
		throw null;
	}
}
