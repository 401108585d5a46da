package app.recycler;

import androidx.recyclerview.widget.RecyclerView;

public class DefaultAdapterFactory implements j.a.a.g.a {

	@Override
	public <T> j.a.a.a<T> a(
			final RecyclerView recyclerView,
			final j.a.a.d<T> binder) {
		return new BindingAdapter<>(binder);
	}
}
