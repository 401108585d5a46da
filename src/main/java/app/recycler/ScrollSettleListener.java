/*
 * Turns RecyclerView scroll events into two reports for its Listener: a running position on each
 * scroll, and a settled position about 200 ms after scrolling goes idle. Entering idle posts
 * settleRunnable and leaving idle cancels that post, so a scroll that restarts before the delay
 * gives no settle report. The runnable reads the first child's adapter position and the child
 * count, retrying while nothing is laid out. Equality and hash depend on the callback and list, so
 * RecyclerBindings can replace a copy attached earlier.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollSettleListener extends RecyclerView.OnScrollListener {

	private final Listener listener;
	private final RecyclerView recyclerView;

	/**
	 * Starts at -1, which matches no scroll state, so the first state reported is treated as a
	 * change.
	 */
	int lastScrollState =
			-1;

	// Reports the settled position once children are laid out, retrying a few times
	private final Runnable settleRunnable =
			new Runnable() {

				// Counts consecutive runs that found no children and is reset only on success.
				// Example: on an empty list the first run makes it 1 and reposts, and the fifth
				// makes it 5 and stops, giving five runs about 200 ms apart.
				int attempts = 0;

				@Override
				public void run() {
					if (recyclerView != null
							&& listener != null
							&& recyclerView.getLayoutManager() != null
							&& recyclerView.getChildCount() > 0) {
						attempts = 0;
						listener.onSettled(
								recyclerView.getLayoutManager().getPosition(
										recyclerView.getChildAt(0)),
								recyclerView.getChildCount());
					} else {
						if (recyclerView != null) {
							if (++attempts < 5) {
								recyclerView.postDelayed(settleRunnable, 200L);
							}
						}
					}
				}
			};

	public ScrollSettleListener(
			final Listener listener,
			final RecyclerView recyclerView) {
		this.listener = listener;
		this.recyclerView = recyclerView;
	}

	@Override
	public void onScrollStateChanged(
			final RecyclerView recyclerView,
			final int scrollState) {
		super.onScrollStateChanged(recyclerView, scrollState);
		if (scrollState != lastScrollState) {
			// 0 is the idle scroll state
			if (scrollState == 0) {
				// Posted on the list passed in, while the runnable reads the list given to the
				// constructor.
				recyclerView.postDelayed(settleRunnable, 200L);
			} else {
				recyclerView.removeCallbacks(settleRunnable);
			}
		}
		// Recorded even when unchanged, so repeated idle calls do not post the runnable again.
		lastScrollState = scrollState;
	}

	@Override
	public void onScrolled(
			final RecyclerView recyclerView,
			final int dx,
			final int dy) {
		super.onScrolled(recyclerView, dx, dy);
		RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
		// A zero-distance scroll is handled as a move to idle, so it schedules a settle report
		// only when the last state was not already idle.
		if (dx == 0
				&& dy == 0) {
			onScrollStateChanged(recyclerView, 0);
		} else {
			// This reports the adapter's item count, while onSettled reports the number of
			// attached children.
			this.listener.onScrolled(
					lm.getPosition(lm.getChildAt(0)),
					lm.getItemCount());
		}
	}

	// One settle listener for a recycler and callback: removing an equal one removes the attached one
	@Override
	public boolean equals(final Object other) {
		return other instanceof ScrollSettleListener
				&& ((ScrollSettleListener) other).listener == listener
				&& ((ScrollSettleListener) other).recyclerView == recyclerView;
	}

	@Override
	public int hashCode() {
		// Uses only the callback's identity; objects that are equal share that callback, so they
		// hash alike.
		return System.identityHashCode(listener);
	}

	public interface Listener {

		void onScrolled(
				final int position,
				final int total);

		void onSettled(
				final int position,
				final int total);
	}
}
