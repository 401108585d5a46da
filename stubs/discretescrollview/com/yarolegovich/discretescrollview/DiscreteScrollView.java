// Stand-in for discrete-scrollview (com.yarolegovich.discretescrollview), which the registry here does not serve:
// only the members this app calls. A horizontal RecyclerView that snaps one item at a time to its centre
// (androidx PagerSnapHelper), tells listeners the centred item and the scroll between items, and transforms items.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;
import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    private final LinearLayoutManager layoutManager;
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private final List<OnItemChangedListener<?>> itemChangedListeners = new ArrayList<>();
    private final List<ScrollListener<?>> scrollListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer itemTransformer;
    private int transitionTimeMillis = 150;
    private int offscreenItems;
    private int currentItem = NO_POSITION;
    private int pendingPosition = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Only RecyclerView reads attrs here, so the library's own XML attributes, such as
     * dsv_orientation, have no effect on this stub, which stays horizontal.
     */
    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new CenteringLayoutManager(context);
        // The library overrides setLayoutManager to reject any other layout manager; this stub has
        // no such check, so a layout manager the app sets replaces the centring one.
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                transformItems();
                if (dx != 0) notifyScroll();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) updateCurrentItem();
            }
        });
    }

    /** The adapter position of the centred item (or of the item scrollToPosition was last asked for). */
    public int getCurrentItem() {
        return pendingPosition != NO_POSITION ? pendingPosition : currentItem;
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        itemTransformer = transformer;
        transformItems();
    }

    /** How many items to lay out beyond each visible edge. */
    public void setOffscreenItems(int items) {
        offscreenItems = items;
        requestLayout();
    }

    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemChangedListeners.add(listener);
    }

    public void addScrollListener(@NonNull ScrollListener<?> listener) {
        scrollListeners.add(listener);
    }

    @Override
    public void scrollToPosition(int position) {
        pendingPosition = position;
        super.scrollToPosition(position);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        post(this::settle);
    }

    /** After a layout: pads so the first and last items can be centred, centres the current item, notifies. */
    private void settle() {
        if (getScrollState() != SCROLL_STATE_IDLE || getChildCount() == 0) return;
        int pad = Math.max(0, (getWidth() - itemWidth()) / 2);
        if (pad != getPaddingLeft() || pad != getPaddingRight()) {
            // The library centres items inside its own layout manager and leaves the view's
            // padding alone, but this stub overwrites any left and right padding the app set; it
            // then returns, and the layout that setPadding requests posts settle again to finish
            // centring.
            setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
            return;
        }
        View target = pendingPosition != NO_POSITION
                ? layoutManager.findViewByPosition(pendingPosition)
                : snapHelper.findSnapView(layoutManager);
        if (target == null) return;
        pendingPosition = NO_POSITION;
        int[] distance = snapHelper.calculateDistanceToFinalSnap(layoutManager, target);
        if (distance != null && distance[0] != 0) scrollBy(distance[0], 0);
        transformItems();
        updateCurrentItem();
    }

    private int itemWidth() {
        View child = getChildAt(0);
        return child != null ? layoutManager.getDecoratedMeasuredWidth(child) : getWidth();
    }

    /** Distance of the child's centre from the list's centre, in item widths (negative = left). */
    private float centerOffset(View child) {
        float childCenter = (layoutManager.getDecoratedLeft(child) + layoutManager.getDecoratedRight(child)) / 2f;
        return (childCenter - getWidth() / 2f) / Math.max(1, itemWidth());
    }

    private void transformItems() {
        if (itemTransformer == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            itemTransformer.transformItem(child, Math.max(-1f, Math.min(1f, centerOffset(child))));
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void updateCurrentItem() {
        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) return;
        int position = getChildAdapterPosition(snapView);
        if (position == NO_POSITION || position == currentItem) return;
        currentItem = position;
        ViewHolder holder = getChildViewHolder(snapView);
        for (OnItemChangedListener listener : new ArrayList<>(itemChangedListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    /** scrollPosition: from 0 (current item centred) towards 1 (next item centred) or -1 (previous one). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void notifyScroll() {
        if (scrollListeners.isEmpty() || currentItem == NO_POSITION) return;
        View current = layoutManager.findViewByPosition(currentItem);
        if (current == null) return;
        float scrollPosition = Math.max(-1f, Math.min(1f, -centerOffset(current)));
        int newPosition = scrollPosition >= 0 ? currentItem + 1 : currentItem - 1;
        ViewHolder currentHolder = getChildViewHolder(current);
        ViewHolder newHolder = findViewHolderForAdapterPosition(newPosition);
        for (ScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScroll(scrollPosition, currentItem, newPosition, currentHolder, newHolder);
        }
    }

    /** Horizontal layout that keeps offscreen items and scrolls smoothly to centre an item in the transition time. */
    private class CenteringLayoutManager extends LinearLayoutManager {
        CenteringLayoutManager(Context context) {
            super(context, HORIZONTAL, false);
        }

        @Override
        protected void calculateExtraLayoutSpace(@NonNull State state, @NonNull int[] extraLayoutSpace) {
            super.calculateExtraLayoutSpace(state, extraLayoutSpace);
            int extra = offscreenItems * itemWidth();
            extraLayoutSpace[0] = Math.max(extraLayoutSpace[0], extra);
            extraLayoutSpace[1] = Math.max(extraLayoutSpace[1], extra);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
                @Override
                public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                    return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
                }

                @Override
                protected int calculateTimeForScrolling(int dx) {
                    return Math.max(1, (int) ((long) transitionTimeMillis * Math.abs(dx) / Math.max(1, itemWidth())));
                }

                @Override
                protected int calculateTimeForDeceleration(int dx) {
                    return calculateTimeForScrolling(dx);
                }
            };
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    public interface ScrollListener<T extends ViewHolder> {
        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }
}
