/*
 * Sets up a RecyclerView from an item binding, its items, an optional binding config, a scroll
 * callback and a divider. Without an item binding the call does nothing. The list's existing
 * BindingAdapter is reused, or the factory makes one, and the items are handed over. The config,
 * scroll listener and divider are applied after that, since the config cast relies on the adapter
 * now being a BindingAdapter.
 */
package app.recycler;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.decoration.DividerDecoration;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapters;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

import java.util.List;

public class RecyclerBindings {

	private static void attachScrollListener(
			final ScrollSettleListener.Listener listener,
			final RecyclerView recycler) {
		// Remove-then-add keeps one registration across repeated setup calls, and the idle call
		// that follows schedules a first settle report without waiting for the user to scroll.
		ScrollSettleListener scrollSettleListener = new ScrollSettleListener(listener, recycler);
		recycler.removeOnScrollListener(scrollSettleListener);
		recycler.addOnScrollListener(scrollSettleListener);
		// 0 is the idle scroll state
		scrollSettleListener.onScrollStateChanged(recycler, 0);
	}

	@SuppressWarnings("unchecked")
	public static <T> void setUpRecycler(
			final RecyclerView recycler,
			final BindingConfig<T> config,
			final ScrollSettleListener.Listener scrollListener,
			final ItemBinding<T> adapter,
			final List<T> items,
			final Drawable divider) {
		if (adapter == null) {
			return;
		}
		initAdapter(recycler, adapter, items, DEFAULT_FACTORY);
		// initAdapter has just reused or created a BindingAdapter, which is why the adapter can be
		// cast to it here.
		if (config != null) {
			((BindingAdapter) recycler.getAdapter()).setConfig(config);
		}
		// The scroll callback is attached only when there are items; with a null or empty list any
		// listener attached earlier is left as it was.
		if (scrollListener != null
				&& items != null
				&& !items.isEmpty()) {
			attachScrollListener(scrollListener, recycler);
		}
		if (divider != null
				&& recycler.getLayoutManager() instanceof LinearLayoutManager) {
			// Color used when the divider is not a ColorDrawable; only a ColorDrawable supplies
			// its own color, and any other drawable just switches the divider on.
			int color = -7829368;
			if (divider instanceof ColorDrawable) {
				color = ((ColorDrawable)divider).getColor();
			}
			// The divider of an earlier binding is replaced, not stacked
			for (int i = recycler.getItemDecorationCount() - 1; i >= 0; i--) {
				if (recycler.getItemDecorationAt(i) instanceof DividerDecoration) {
					recycler.removeItemDecorationAt(i);
				}
			}
			recycler.addItemDecoration(new DividerDecoration(recycler.getContext().getResources(), color));
		}
	}

	/**
	 * Only the adapter is chosen here; BindingRecyclerViewAdapters.setAdapter then gives it the
	 * item binding and the items.
	 */
	private static <T> void initAdapter(
			final RecyclerView recycler,
			final ItemBinding<T> adapter,
			final List<T> items,
			final DefaultAdapterFactory adapterFactory) {
		// The list keeps its adapter once made, so the binding config set on it survives updates.
		BindingRecyclerViewAdapter<T> current = recycler.getAdapter() instanceof BindingAdapter
				? (BindingAdapter<T>) recycler.getAdapter()
				: adapterFactory.create(recycler, adapter);
		BindingRecyclerViewAdapters.setAdapter(recycler, adapter, items, current, null, null, null);
	}

	/**
	 * Builds a config whose extra variable id is VIEW_TYPE_ITEM, which is 2, and whose value is
	 * the callback itself, so BindingAdapter sets that callback under id 2 on every item binding
	 * while the per-item callback stays the no-op.
	 */
	public static BindingConfig createBindingConfig(BaseCallback callback) {
		return BindingConfig.of(BindingInfo.of(ViewTypes.VIEW_TYPE_ITEM, callback));
	}

	private final static DefaultAdapterFactory DEFAULT_FACTORY = new DefaultAdapterFactory();
}
