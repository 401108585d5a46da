/*
 * Computes sizes and layout bounds that keep a view's width-to-height ratio at a target value, or
 * under a maximum, while one side follows the other. measure must run before getLayoutBounds,
 * because measure sets aspectMode from the layout params and getLayoutBounds reads it. Both return
 * null when nothing should change. Otherwise they return one cached Size or Bounds instance, which
 * the next call overwrites, so callers should copy its values before calling again.
 */
package com.talnemex.widgets;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public class AspectRatioHelper {
    private final View view;

    private float aspectRatio;
    private float maxAspectRatio;
    // 0 = no adjustment, 1 = width follows height, 2 = height follows width
    private int aspectMode;
    /**
     * Reused across calls so that measure does not allocate on every pass; any earlier Size
     * reference sees the new values.
     */
    private Size sizeCache;
    private Bounds boundsCache;

    public AspectRatioHelper(View view) {
        this.view = view;
        aspectRatio = 0f;
        maxAspectRatio = 0f;
    }

    /**
     * Both ratios default to 0 when the attributes are absent, and 0 means unset throughout this
     * class.
     */
    public AspectRatioHelper(View view, AttributeSet attrs) {
        final TypedArray styledAttrs = view.getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ViewSize, 0, 0);
        this.view = view;
        try {
            aspectRatio = styledAttrs.getFloat(R.styleable.ViewSize_aspect_ratio, 0);
            maxAspectRatio = styledAttrs.getFloat(R.styleable.ViewSize_max_aspect_ratio, 0);
        } finally {
            // Done in finally so the TypedArray is released even if reading a float throws.
            styledAttrs.recycle();
        }
    }

    /**
     * Starts at the view's own params and climbs to parents while both dimensions are
     * MATCH_PARENT, stopping at the first params where either side differs. Example: a
     * MATCH_PARENT/MATCH_PARENT view inside a parent with width MATCH_PARENT and height
     * WRAP_CONTENT gives 2. Both sides WRAP_CONTENT, neither WRAP_CONTENT, no layout params, or no
     * ratio configured all give 0. Reassigning the parameter leaves the field unchanged.
     */
    private int getAspectMode(View view) {
        if (aspectRatio > 0 || maxAspectRatio > 0) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            boolean containsParams = false;
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // Walk up the hierarchy while both dimensions are MATCH_PARENT
            while (lp != null) {
                width = lp.width;
                height = lp.height;
                // Cleared so the loop ends unless a parent ViewGroup supplies new params below.
                lp = null;
                containsParams = width != ViewGroup.LayoutParams.MATCH_PARENT || height != ViewGroup.LayoutParams.MATCH_PARENT;
                if (!containsParams) {
                    ViewParent parent = view.getParent();
                    if (parent instanceof ViewGroup) {
                        view = (ViewGroup) parent;
                        lp = view.getLayoutParams();
                    }
                }
            }
            final boolean wrapWidth = width == ViewGroup.LayoutParams.WRAP_CONTENT;
            final boolean wrapHeight = height == ViewGroup.LayoutParams.WRAP_CONTENT;

            if (wrapHeight && !wrapWidth) {
                return 2;
            } else if (!wrapHeight && wrapWidth) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Allows 3 px of slack on the width. With ratio 1.5 and height 100, widths 147 to 153 pass,
     * while 146 gives 149/100 = 1.49 < 1.5 and fails. A zero side always counts as out of ratio,
     * which forces an adjustment.
     */
    private boolean isWithinRatio(int width, int height, float ratio, float maxRatio) {
        if (height == 0 || width == 0 || (ratio == 0 && maxRatio == 0)) {
            return false;
        }
        if (ratio > 0) {
            if ((width - 3) / (float) height > ratio) {
                return false;
            }
            if ((width + 3) / (float) height < ratio) {
                return false;
            }
        }
        return !(maxRatio > 0 && width / (float) height > maxRatio);
    }

    private Bounds updateBounds(int left, int top, int right, int bottom) {
        if (boundsCache == null) {
            boundsCache = new Bounds(left, top, right, bottom);
        } else {
            boundsCache.top = top;
            boundsCache.bottom = bottom;
            boundsCache.left = left;
            boundsCache.right = right;
        }
        return boundsCache;
    }

    private Size updateSize(int width, int height) {
        if (sizeCache == null) {
            sizeCache = new Size(width, height);
        } else {
            sizeCache.width = width;
            sizeCache.height = height;
        }
        return sizeCache;
    }

    /**
     * Keeps left and top fixed and moves only the side that follows the other, truncating to int.
     * The changed flag does not affect the result.
     */
    public Bounds getLayoutBounds(boolean changed, int left, int top, int right, int bottom) {
        if (aspectMode == 0) {
            return null;
        }

        final int width = right - left;
        final int height = bottom - top;
        if (isWithinRatio(width, height, aspectRatio, maxAspectRatio)) {
            return null;
        }

        // An exact ratio takes precedence, so a set maximum only sets the shape when no exact
        // ratio exists.
        float ratio = aspectRatio != 0 ? aspectRatio : maxAspectRatio;

        if (aspectMode == 2) {
            // Example: left 0, right 300, top 0, ratio 1.5 gives bottom 200.
            bottom = (int) (top + width / ratio);

        } else if (aspectMode == 1) {
            right = (int) (left + height * ratio);
        }
        return updateBounds(left, top, right, bottom);
    }

    /**
     * The returned Size holds MeasureSpec-encoded ints rather than pixel sizes. Only an EXACTLY
     * spec on the leading side produces a result; AT_MOST and UNSPECIFIED return null.
     */
    public Size measure(int widthMeasureSpec, int heightMeasureSpec) {
        // Recomputed on every measure pass because layout params or parents may have changed since
        // the last pass.
        aspectMode = getAspectMode(view);
        if (aspectMode == 0) {
            return null;
        }
        float ratio = aspectRatio != 0 ? aspectRatio : maxAspectRatio;

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);

        if (aspectMode == 2 && widthMode == View.MeasureSpec.EXACTLY) {
            final int width = View.MeasureSpec.getSize(widthMeasureSpec);
            if (width == 0) {
                // Skips producing a zero-height exact spec when the width is still 0.
                return null;
            }
            // Example: exact width 300 and ratio 2 give an exact height spec of 150, and the width
            // spec is passed back unchanged.
            return updateSize(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec((int) (width / ratio), View.MeasureSpec.EXACTLY));
        } else if (aspectMode == 1 && heightMode == View.MeasureSpec.EXACTLY) {
            final int height = View.MeasureSpec.getSize(heightMeasureSpec);
            if (height == 0) {
                return null;
            }
            return updateSize(View.MeasureSpec.makeMeasureSpec((int) (height * ratio), View.MeasureSpec.EXACTLY), heightMeasureSpec);
        }
        return null;
    }

    /**
     * No relayout is requested here. The mode picked by the last measure stays in use until
     * measure runs again.
     */
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void setMaxAspectRatio(float maxAspectRatio) {
        this.maxAspectRatio = maxAspectRatio;
    }

    /**
     * The outer class writes these private fields directly to reuse one instance, so values seen
     * by a holder change on the next layout call.
     */
    public static class Bounds {
        private int top;
        private int left;
        private int bottom;
        private int right;

        public Bounds(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public int getBottom() {
            return bottom;
        }

        public int getLeft() {
            return left;
        }

        public int getRight() {
            return right;
        }

        public int getTop() {
            return top;
        }
    }

    /**
     * Like Bounds, reused and mutated by the outer class on each successful measure.
     */
    public static class Size {
        private int height;
        private int width;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }
}
