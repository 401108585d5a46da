package app.recycler;

import androidx.databinding.ViewDataBinding;

public class BindingAdapter<T> extends j.a.a.a<T> {

	public BindingAdapter(
			final j.a.a.d<T> delegate) {
		super(delegate);
	}

	@Override
	public void A(
			final ViewDataBinding binding,
			final int viewType,
			final int total,
			final int position,
			final T item) {
		super.A(binding, viewType, total, position, item);
		callback.bind(bindingInfo, position, item);
		BindingInfo info =	bindingInfo;
		if (info.bindingId != 0) {
			binding.M(info.bindingId, info.value);
		}
	}

	public void setConfig(final BindingConfig<T> config) {
		callback = config.callback;
		bindingInfo = config.info;
		i();
	}

	private BindingCallback<T> callback =
		BindingConfig.EMPTY_CALLBACK;

	private BindingInfo bindingInfo =
		new BindingInfo();
}
