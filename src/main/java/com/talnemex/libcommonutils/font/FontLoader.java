/*
 * Resolves a font family name and style to a Typeface and stores successful results in a
 * process-wide map keyed by family and style. getCachedTypeface checks the map and calls
 * loadTypeface on a miss. It stores only non-null results, so a failed load is retried on every
 * later call. loadTypeface passes most families straight to Typeface.create, but on older SDK
 * levels it builds a Roboto asset path for certain sans-serif families and loads that file from
 * the application's assets. The styleMasks table decides which style suffix the file name gets.
 */
package com.talnemex.libcommonutils.font;

import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;

import com.talnemex.libapplication.BaseApplication;
import com.talnemex.utils.TvLogger;

import java.util.concurrent.ConcurrentHashMap;

public class FontLoader {

    /**
     * Indexed by the variant number loadTypeface picks (0 plain, 1 condensed, 2 condensed light, 3
     * black, 4 medium, 5 light, 6 thin); a suffix is added only when the requested style shares a
     * bit with the mask, so for indices 2 to 6 a Bold request gets no suffix while Italic and
     * BoldItalic still match through the italic bit.
     */
    private static final int[] styleMasks = new int[]{
            Typeface.BOLD + Typeface.ITALIC,
            Typeface.BOLD + Typeface.ITALIC,
            Typeface.ITALIC, Typeface.ITALIC,
            Typeface.ITALIC, Typeface.ITALIC,
            Typeface.ITALIC};
    /**
     * Shared by all threads; two callers missing the same key at once may each load the font, and
     * the later put replaces the earlier one.
     */
    private static ConcurrentHashMap<FontStyle, Typeface> cache = new ConcurrentHashMap<>();

    /**
     * Returns typeface from cache, loading it if it is not cached yet.
     * Actual font file will be loaded only if family is not empty.
     *
     * @param family font family name
     * @return null or typeface
     */
    public static Typeface getTypeface(String family) {
        return getCachedTypeface(family, Typeface.NORMAL, null);
    }

    /**
     * Returns typeface from cache, loading it if it is not cached yet,
     * or defaultTypeface if it can't be obtained.
     * Actual font file will be loaded only if family is not empty.
     *
     * @param family          font family name
     * @param style           font style
     * @param defaultTypeface typeface returned when none is available
     * @return defaultTypeface or typeface
     */
    public static Typeface getCachedTypeface(String family, int style, Typeface defaultTypeface) {
        Typeface result = defaultTypeface;
        // A null or empty family skips loading and returns the default, which also keeps a null
        // family out of FontStyle, whose equals and hashCode dereference it.
        if (!TextUtils.isEmpty(family)) {
            FontStyle fontStyle = new FontStyle(family, style);
            Typeface loadedTypeface = cache.get(fontStyle);
            if (loadedTypeface == null) {
                loadedTypeface = loadTypeface(family, style);
                if (loadedTypeface != null) {
                    cache.put(fontStyle, loadedTypeface);
                }
            }
            if (loadedTypeface != null) {
                result = loadedTypeface;
            }
        }
        return result;
    }

    /**
     * Returns loaded instance of typeface by fontFamily name and style
     *
     * @param family font family name
     * @param style  style of font
     * @return new instance of typeface
     */
    private static Typeface loadTypeface(String family, int style) {
        if (!family.contains("sans-serif")) {
            return Typeface.create(family, style);
        }

        Typeface result;
        // Traced through the three-part test: below SDK 16 every sans-serif family takes the asset
        // path; at 16 only families containing -black or -medium, plus sans-serif-condensed-light
        // and sans-serif-thin, do; at 17 to 20 only -black, -medium and
        // sans-serif-condensed-light; at 21 and above none do.
        if (Build.VERSION.SDK_INT < 21
                && (Build.VERSION.SDK_INT < 17
                || family.contains("-black")
                || family.contains("-medium")
                || "sans-serif-condensed-light".equals(family))
                && (Build.VERSION.SDK_INT < 16
                || "sans-serif-condensed-light".equals(family)
                || family.contains("-black") || family.contains("-medium")
                || "sans-serif-thin".equals(family))) {

            final StringBuilder builder = new StringBuilder("fonts/Roboto");
            if (!family.contains("-condensed")) {
                builder.append('-');
            }

            int index = 0;
            if (family.contains("-condensed")) {
                builder.append("Condensed-");
                if (family.contains("-light")) {
                    index = 2;
                    builder.append("Light");
                } else {
                    index = 1;
                }
            } else {
                if (family.contains("-light")) {
                    index = 5;
                    builder.append("Light");
                } else if (family.contains("-thin")) {
                    index = 6;
                    builder.append("Thin");
                } else if (family.contains("-medium")) {
                    index = 4;
                    builder.append("Medium");
                } else if (family.contains("-black")) {
                    index = 3;
                    builder.append("Black");
                }
            }

            // For example, sans-serif-condensed-light with ITALIC gives index 2 and mask ITALIC,
            // so the path becomes fonts/RobotoCondensed-LightItalic.ttf; sans-serif-medium with
            // BOLD gives index 4, no suffix matches, and fonts/Roboto-Medium.ttf is loaded.
            if (style == Typeface.NORMAL
                    && (index == 1 || index == 0)) {
                builder.append("Regular");
            } else if (style == Typeface.ITALIC
                    && (styleMasks[index] & style) != 0) {
                builder.append("Italic");
            } else if (style == Typeface.BOLD
                    && (styleMasks[index] & style) != 0) {
                builder.append("Bold");
            } else if (style == Typeface.BOLD_ITALIC
                    && (styleMasks[index] & style) != 0) {
                builder.append("BoldItalic");
            }
            builder.append(".ttf");
            try {
                result = Typeface.createFromAsset(BaseApplication.requireInstance().getAssets(),
                        builder.toString());
            } catch (Exception e) {
                result = null;
                TvLogger.logErrorFormatted("Error loading typeface " + family + ":" + style + " from " + builder.toString());
            }

        } else {
            result = Typeface.create(family, style);
        }
        return result;
    }

    private static final class FontStyle {

        private final String family;
        private final int style;

        public FontStyle(String family, int style) {
            this.family = family;
            this.style = style;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FontStyle fontStyle = (FontStyle) o;

            // Both fields take part in equality and in hashCode, so the same family in two styles
            // occupies two separate cache entries.
            if (style != fontStyle.style) return false;
            return family.equals(fontStyle.family);
        }

        @Override
        public int hashCode() {
            int result = family.hashCode();
            result = 31 * result + style;
            return result;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("FontStyle{");
            sb.append("family='").append(family).append('\'');
            sb.append(", style=").append(style);
            sb.append('}');
            return sb.toString();
        }
    }

}
