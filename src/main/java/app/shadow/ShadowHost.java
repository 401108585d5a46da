/*
 * Declares a host offering a compat-padding flag, a maximum elevation, and setters for background
 * and padding.
 */
package app.shadow;

import android.graphics.drawable.Drawable;

public interface ShadowHost {

	boolean isCompatPaddingEnabled();

	float getMaxElevation();

	void setBackgroundDrawable(Drawable background);

	void setPadding(int left, int top, int right, int bottom);
}
