/*
 * Draws a text avatar: a background, an optional border and a string centered in a rectangle or an
 * oval. The Builder collects options through the AvatarOptions and AvatarBuilder views of itself.
 * square or circle sets the shape, stores the text and passes the builder to the private
 * constructor. That constructor copies the values into final fields and prepares a fill paint for
 * the text and a stroke paint for the border. draw sizes everything from the canvas clip bounds,
 * so a width or height of -1 means fit the clip.
 */
package app.ui.avatar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RectShape;
import android.graphics.drawable.shapes.RoundRectShape;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;

/**
 * Class to produce avatar drawable.
 * Usage:
 * <pre>
 * Drawable drawable = LetterAvatarDrawable.builder(getActivity()).circle("A");
 * </pre>
 */
public class LetterAvatarDrawable extends ShapeDrawable {
    /**
     * Either a RectShape or an OvalShape from the builder; draw and drawBorder branch on its
     * class.
     */
    private final RectShape shape;
    private final String text;
    private final int borderWidth;
    /**
     * Negative means draw derives the size from the shorter side; otherwise it is a pixel size.
     */
    private final float fontSize;
    /**
     * Stays -1 unless size or sizeRes set it; getIntrinsicHeight reports it as is, and Android
     * reads -1 as no intrinsic size.
     */
    private final int height;
    private final int width;
    private final float cornerRadius;

    private final Paint textPaint;
    private final Paint borderPaint;

    /**
     * Holds the builder's reference, so every drawable built from one builder shares the same
     * background object.
     */
    private final Drawable background;

    public static AvatarBuilder builder(final Context ctx) {
        return new Builder(ctx);
    }

    public static class Builder implements AvatarOptions, AvatarBuilder, AvatarShape {

        private static Typeface DEFAULT_TYPEFACE = Typeface.DEFAULT;

        private final Context context;
        private boolean bold;
        private String text;
        private Drawable background;
        private RectShape shape;
        public int textColor;
        private int borderWidth;
        private int height;
        private int width;
        private float fontSize;
        private boolean toUpperCase;
        public float cornerRadius;
        private Typeface typeface = DEFAULT_TYPEFACE;

        @Override
        public AvatarOptions textColorRes(@ColorRes int color) {
            // Resolves the resource to a color value at call time; whichever of textColor and
            // textColorRes runs last wins.
            this.textColor = getResources().getColor(color);
            return this;
        }

        @Override
        public AvatarOptions textColor(@ColorInt int color) {
            this.textColor = color;
            return this;
        }

        @Override
        public AvatarOptions size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        @Override
        public AvatarOptions sizeRes(@DimenRes int width, @DimenRes int height) {
            // getDimensionPixelSize converts both ids to whole pixels, rounding the dimension.
            this.width = getResources().getDimensionPixelSize(width);
            this.height = getResources().getDimensionPixelSize(height);
            return this;
        }

        @Override
        public AvatarOptions borderWidthRes(@DimenRes int dimenId) {
            this.borderWidth = getResources().getDimensionPixelSize(dimenId);
            return this;
        }

        @Override
        public AvatarOptions fontSizeRes(@DimenRes int dimenId) {
            // Replaces the default -1, so draw stops deriving the text size from the shorter side.
            this.fontSize = getResources().getDimensionPixelSize(dimenId);
            return this;
        }

        @Override
        public AvatarOptions backgroundColor(@ColorRes int color) {
            // Replaces the default gray background; the argument is a color resource, not a color
            // value.
            this.background = new ColorDrawable(getResources().getColor(color));
            return this;
        }

        @Override
        public AvatarOptions bold() {
            // Applied as fake bold on the text paint rather than by changing the typeface.
            this.bold = true;
            return this;
        }

        @Override
        public LetterAvatarDrawable square(String text) {
            // The builder keeps its state after building, so a second call produces another
            // drawable with the same options.
            setRectShape();
            return buildWithText(text);
        }

        @Override
        public LetterAvatarDrawable circle(String text) {
            setOvalShape();
            return buildWithText(text);
        }

        public LetterAvatarDrawable buildWithText(String text) {
            this.text = text;
            return new LetterAvatarDrawable(this);
        }

        @Override
        public AvatarBuilder asBuilder() {
            return this;
        }

        @Override
        public AvatarOptions options() {
            return this;
        }

        public AvatarShape setRectShape() {
            this.shape = new RectShape();
            return this;
        }

        public AvatarShape setOvalShape() {
            this.shape = new OvalShape();
            return this;
        }

        private Resources getResources() {
            return context.getResources();
        }

        /**
         * Defaults are a gray background, white text, no border, size -1 so draw follows the clip,
         * a rectangle shape and font size -1 for automatic sizing.
         */
        private Builder(Context context) {
            this.context = context;
            this.text = "";
            this.background = new ColorDrawable(Color.GRAY);
            this.textColor = Color.WHITE;
            this.borderWidth = 0;
            this.width = -1;
            this.height = -1;
            this.shape = new RectShape();
            this.fontSize = -1;
            this.bold = false;
            this.toUpperCase = false;
        }
    }

    public static interface AvatarOptions {
        AvatarOptions textColorRes(@ColorRes int color);

        AvatarOptions textColor(@ColorInt int color);

        /**
         * Size of drawable.
         */
        AvatarOptions size(int width, int height);

        AvatarOptions sizeRes(@DimenRes int width, @DimenRes int height);

        AvatarOptions borderWidthRes(@DimenRes int dimenId);

        /**
         * Font size.
         * @param dimenId {@link Resources#getDimensionPixelSize(int)}, if negative the size is calculated automatically
         */
        AvatarOptions fontSizeRes(@DimenRes int dimenId);

        AvatarOptions backgroundColor(@ColorRes int color);

        AvatarOptions bold();

        AvatarBuilder asBuilder();
    }

    public static interface AvatarShape {}

    public static interface AvatarBuilder {
        AvatarOptions options();

        /**
         * Create a square avatar.
         */
        LetterAvatarDrawable square(String text);

        /**
         * Create a circle avatar.
         */
        LetterAvatarDrawable circle(String text);
    }

    private LetterAvatarDrawable(final Builder builder) {
        // ShapeDrawable draws this same shape object in super.draw.
        super(builder.shape);
        this.shape = builder.shape;
        this.height = builder.height;
        this.width = builder.width;
        this.cornerRadius = builder.cornerRadius;
        this.text = builder.toUpperCase ? builder.text.toUpperCase() : builder.text;
        this.background = builder.background;
        this.fontSize = builder.fontSize;

        this.textPaint = new Paint();
        textPaint.setColor(builder.textColor);
        textPaint.setAntiAlias(true);
        textPaint.setFakeBoldText(builder.bold);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTypeface(builder.typeface);
        // CENTER alignment makes the x passed to drawText the horizontal middle of the text.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeWidth(builder.borderWidth);

        this.borderWidth = builder.borderWidth;
        this.borderPaint = new Paint();
        borderPaint.setColor(builder.textColor);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);

        // Copies the stroke settings into ShapeDrawable's own paint, so super.draw strokes the
        // shape outline in the text color and border width instead of filling it.
        getPaint().set(this.borderPaint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        // Draw order: background within the shape, then ShapeDrawable outline, then border,
        // then text.
        // Uses the canvas clip rather than getBounds(), so the avatar fills whatever area the
        // caller clips to.
        final Rect r = canvas.getClipBounds();

        if (background != null) {
            // Saving and restoring keeps the oval clip from cutting off the outline and text drawn
            // after it.
            final int bgCount = canvas.save();
            // Only ovals get a clip; for rectangles the background fills the whole clip area.
            if (shape instanceof OvalShape) {
                final Path clip = new Path();
                clip.addOval(new RectF(r), Path.Direction.CW);
                canvas.clipPath(clip);
            }
            background.setBounds(r);
            background.draw(canvas);
            canvas.restoreToCount(bgCount);
        }
        // Strokes the shape at getBounds() with the paint copied in the constructor.
        super.draw(canvas);

        if (borderWidth > 0) {
            drawBorder(canvas);
        }

        final int count = canvas.save();
        // Moves the origin to the clip's top-left corner, so the text coordinates below are
        // measured from it.
        canvas.translate(r.left, r.top);

        final int width = this.width < 0 ? r.width() : this.width;
        final int height = this.height < 0 ? r.height() : this.height;

        // calculate text size, if not set
        // use half of the smaller side
        float textSize;
        // Example: a 101 by 80 area gives integer 80 / 2 = 40 px text.
        if (this.fontSize < 0)
            textSize = Math.min(width, height) / 2;
        else
            textSize = this.fontSize;

        textPaint.setTextSize(textSize);

        // calculate height baseline (same as measure half text height and cancel it)
        float baseline = height / 2 - (textPaint.descent() + textPaint.ascent()) / 2;

        // x is integer width / 2, so a width of 101 gives 50. For the baseline, ascent is negative
        // and descent positive, so subtracting their half-sum moves the glyphs down to the
        // vertical center: height 80, ascent -30 and descent 8 give 40 + 11 = 51.
        canvas.drawText(text, width / 2, baseline, textPaint);
        canvas.restoreToCount(count);
    }

    private void drawBorder(Canvas canvas) {
        RectF rect = new RectF(canvas.getClipBounds());
        // Insetting by half the stroke keeps the centered stroke inside the clip; a 4 px border
        // moves the rectangle in 2 px, so the stroke covers exactly the outer 4 px.
        rect.inset(borderWidth / 2, borderWidth / 2);
        if (shape instanceof OvalShape) {
            canvas.drawOval(rect, borderPaint);
        } else if (shape instanceof RoundRectShape) {
            // cornerRadius serves as both the x and the y corner radius.
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        } else {
            canvas.drawRect(rect, borderPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha and the color filter reach only the text paint; the background, outline and border
        // keep their own settings.
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        textPaint.setColorFilter(cf);
    }

    /**
     * Tint is ignored.
     */
    @Override
    public void setTintList(@Nullable ColorStateList tint) {
    }

    @Nullable
    @Override
    public ConstantState getConstantState() {
        // With no constant state the drawable cannot be recreated from shared state, so callers
        // must handle null here.
        return null;
    }

    @Override
    public int getOpacity() {
        // Translucent tells callers that some pixels may be left uncovered, as around an oval or
        // the text.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public Drawable mutate() {
        // Returns the same instance, so a change made after mutate also affects every holder of
        // this object.
        return this;
    }
}
