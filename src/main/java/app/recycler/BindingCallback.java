/*
 * Declares the hook BindingAdapter runs for each item it binds.
 */
package app.recycler;

public interface BindingCallback<T> {

	void bind(BindingInfo info, int position, T element);
}
