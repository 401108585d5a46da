/*
 * Supplies data binding for the one layout registered in LAYOUT_IDS, recognized by the root view
 * tag layout/simple_item_0. A layout id is first mapped to an internal case number; SparseIntArray
 * gives 0 for unknown keys, so 0 means not handled here and null is returned, letting other
 * mappers answer. collectDependencies adds the base adapters mapper to that chain.
 */
package app.recycler;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.ui.databinding.FrameLayoutBinding;

import java.util.ArrayList;
import java.util.List;

public class SimpleItemBinderMapper extends DataBinderMapper {

	private final static SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

	static {
		LAYOUT_IDS.put(LayoutResources.simple_item, 1);
	}

	@Override
	public List<DataBinderMapper> collectDependencies() {
		ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
		result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
		return result;
	}

	@Override
	public ViewDataBinding getDataBinder(
			DataBindingComponent bindingComponent,
			View view,
			int layoutId) {
		int localizedLayoutId = (LAYOUT_IDS.get(layoutId));
		if (localizedLayoutId > 0) {
			Object tag = view.getTag();
			// A registered layout whose root has no tag cannot be checked, so the call fails
			// instead of binding.
			if (tag == null) {
				throw new RuntimeException("view must have a tag");
			}
			switch (localizedLayoutId) {
				case 1:
					// The tag must match exactly; any other tag for this layout is rejected, with
					// the received tag in the message.
					if ("layout/simple_item_0".equals(tag)) {
						return new FrameLayoutBinding(bindingComponent, view);
					}
					throw new IllegalArgumentException("The tag for simple_item is invalid. Received: " + tag);
			}
		}
		return null;
	}

	@Override
	public ViewDataBinding getDataBinder(
			DataBindingComponent bindingComponent,
			View[] arrayOfView,
			int layoutId) {
		// No multi-root binding is built: the result is null for a null or empty array, an unknown
		// layout or a tagged first view, and the call throws only when a registered layout's first
		// view is untagged.
		if (arrayOfView == null || arrayOfView.length == 0
				|| LAYOUT_IDS.get(layoutId) <= 0
				|| arrayOfView[0].getTag() != null) {
			return null;
		}
		throw new RuntimeException("view must have a tag");
	}

	@Override
	public int getLayoutId(String tag) {
		return "layout/simple_item_0".equals(tag) ? LayoutResources.simple_item : 0;
	}

	/**
	 * This module declares no binding variables of its own.
	 */
	@Override
	public String convertBrIdToString(int id) {
		return null;
	}
}
