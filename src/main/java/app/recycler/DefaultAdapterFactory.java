/*
 * Creates the BindingAdapter that RecyclerBindings installs on a list that has none yet, handing
 * it the item binding.
 */
package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;
import me.tatarka.bindingcollectionadapter2.ItemBinding;

public class DefaultAdapterFactory {

	public <T> BindingRecyclerViewAdapter<T> create(
			final RecyclerView recyclerView,
			final ItemBinding<T> binder) {
		return new BindingAdapter<>(binder);
	}
}
