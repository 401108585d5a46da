/*
 * Draws a 1dp line in the given color across a RecyclerView's padded width, once above the first
 * attached child and once below each child. One drawable is reused, with its bounds reset before
 * every draw.
 */
package app.ui.decoration;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.PaintDrawable;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private PaintDrawable divider;

    public DividerDecoration(Resources resources, int color) {
        divider = new PaintDrawable(color);
        float dividerHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, resources.getDisplayMetrics());
        // The height is truncated to whole pixels: density 1.5 gives 1.5f and so 1 px, and any
        // density below 1 gives 0.
        divider.setIntrinsicHeight((int) dividerHeight);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int dividerLeft = parent.getPaddingLeft();
        int dividerRight = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        if (childCount > 0) {
            //draw top divider
            View firstChild = parent.getChildAt(0);
            RecyclerView.LayoutParams firstLayout = (RecyclerView.LayoutParams) firstChild.getLayoutParams();
            // onDraw paints beneath the item views, so when topMargin is 0 this line lies under
            // the child's top edge and an opaque child hides it.
            int firstDividerTop = firstChild.getTop() - firstLayout.topMargin;
            int firstDividerBottom = firstDividerTop + divider.getIntrinsicHeight();

            divider.setBounds(dividerLeft, firstDividerTop, dividerRight, firstDividerBottom);
            divider.draw(canvas);
        }

        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // For example, a bottom of 200 with bottomMargin 8 and a 2 px height sets the bounds
            // from 208 to 210.
            int dividerTop = child.getBottom() + params.bottomMargin;
            int dividerBottom = dividerTop + divider.getIntrinsicHeight();

            divider.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom);
            divider.draw(canvas);
        }
    }
}
