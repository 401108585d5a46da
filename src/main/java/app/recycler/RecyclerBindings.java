package app.recycler;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.decoration.DividerDecoration;

import java.util.List;

public class RecyclerBindings {

	private static void attachScrollListener(
			final ScrollSettleListener.Listener listener,
			final RecyclerView recycler) {
		ScrollSettleListener scrollSettleListener = new ScrollSettleListener(listener, recycler);
		recycler.Z0(scrollSettleListener);
		recycler.l(scrollSettleListener);
		// 0 is the idle scroll state
		scrollSettleListener.a(recycler, 0);
	}

	@SuppressWarnings("unchecked")
	public static <T> void setUpRecycler(
			final RecyclerView recycler,
			final BindingConfig<T> config,
			final ScrollSettleListener.Listener scrollListener,
			final j.a.a.d<T> adapter,
			final List<T> items,
			final Drawable divider) {
		if (adapter == null) {
			return;
		}
		initAdapter(recycler, adapter, items, DEFAULT_FACTORY);
		if (config != null) {
			((BindingAdapter) recycler.getAdapter()).setConfig(config);
		}
		if (scrollListener != null
				&& items != null
				&& !items.isEmpty()) {
			attachScrollListener(scrollListener, recycler);
		}
		if (divider != null
				&& recycler.getLayoutManager() instanceof LinearLayoutManager) {
			int color = -7829368;
			if (divider instanceof ColorDrawable) {
				color = ((ColorDrawable)divider).getColor();
			}
			recycler.i(new DividerDecoration(recycler.getContext().getResources(), color));
		}
	}

	private static <T> void initAdapter(
			final RecyclerView recycler,
			final j.a.a.d<T> adapter,
			final List<T> items,
			final j.a.a.g.a adapterFactory) {
		j.a.a.b.a(recycler, adapter, items, adapterFactory, null);
	}

	public static BindingConfig createBindingConfig(BaseCallback callback) {
		return BindingConfig.of(BindingInfo.of(ViewTypes.VIEW_TYPE_ITEM, callback));
	}

	private final static j.a.a.g.a DEFAULT_FACTORY = new DefaultAdapterFactory();
}
