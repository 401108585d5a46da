/*
 * Extends the binding collection adapter so that each bind, after the normal item binding, also
 * runs a per-adapter callback and can set one extra variable on the item's binding. setConfig
 * swaps the callback and that variable pair together.
 */
package app.recycler;

import androidx.databinding.ViewDataBinding;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class BindingAdapter<T> extends BindingRecyclerViewAdapter<T> {

	public BindingAdapter(
			final ItemBinding<T> delegate) {
		setItemBinding(delegate);
	}

	/**
	 * Order matters: the callback gets the same BindingInfo that is read afterwards, so any change
	 * it makes to the id or value applies to this item's setVariable.
	 */
	@Override
	public void onBindBinding(
			final ViewDataBinding binding,
			final int viewType,
			final int total,
			final int position,
			final T item) {
		super.onBindBinding(binding, viewType, total, position, item);
		callback.bind(bindingInfo, position, item);
		BindingInfo info =	bindingInfo;
		// An id of 0 means no extra variable, and the default BindingInfo has id 0, so before
		// setConfig only the base binding happens.
		if (info.bindingId != 0) {
			binding.setVariable(info.bindingId, info.value);
		}
	}

	public void setConfig(final BindingConfig<T> config) {
		callback = config.callback;
		bindingInfo = config.info;
		// Items already on screen were bound with the old config, so every item is rebound.
		notifyDataSetChanged();
	}

	/**
	 * Starts as the shared no-op callback, so binding works before any setConfig call.
	 */
	private BindingCallback<T> callback =
		BindingConfig.EMPTY_CALLBACK;

	private BindingInfo bindingInfo =
		new BindingInfo();
}
