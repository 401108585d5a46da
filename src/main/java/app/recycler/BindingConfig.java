/*
 * Pairs a BindingInfo with a per-item callback so BindingAdapter.setConfig can install both in one
 * step.
 */
package app.recycler;

public class BindingConfig<T> {

	/**
	 * Does nothing; of uses it when only the extra binding variable is wanted.
	 */
	public static final BindingCallback EMPTY_CALLBACK = (info, rawPosition, value) -> {
	};
	final BindingCallback<T> callback;
	final BindingInfo info;

	public BindingConfig(
			final BindingInfo info,
			final BindingCallback<T> callback) {
		this.info = info;
		this.callback = callback;
	}

	public static <T> BindingConfig<T> of(BindingInfo info) {

		return new BindingConfig<>(
				info,
				EMPTY_CALLBACK);
	}
}
