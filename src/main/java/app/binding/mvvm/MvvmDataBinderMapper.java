/*
 * Maps the fragment_mvvm layout to its binding class for the data binding runtime. getDataBinder
 * checks the layout id and the root view's tag before it constructs FragmentMvvmBindingImpl.
 * getLayoutId maps that tag string back to the layout resource, and convertBrIdToString names
 * variable id 1. LAYOUT_IDS translates the layout resource id into the local index 1 that the
 * switch dispatches on.
 */
package app.binding.mvvm;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.mvvm.layout.FragmentMvvmBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class MvvmDataBinderMapper extends DataBinderMapper {
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(1);

    static {
        LAYOUT_IDS.put(com.talnemex.tv5.R.layout.fragment_mvvm, 1);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        final ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an unknown key, so any layout other than fragment_mvvm
        // skips straight to the null return.
        int localizedLayoutId = LAYOUT_IDS.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // A tag other than this exact string throws rather than falling through to
                    // null.
                    if ("layout/fragment_mvvm_0".equals(tag)) {
                        return new FragmentMvvmBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_mvvm is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        // Returns null whenever the array is empty, the layout is unknown or the first view has a
        // tag; only a known layout with an untagged first view throws, so no multi-root binding is
        // built here.
        if(view == null || view.length == 0 || LAYOUT_IDS.get(layoutId) <= 0 ||  view[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/fragment_mvvm_0".equals(tag) ? com.talnemex.tv5.R.layout.fragment_mvvm : 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        // Only id 1 has a name; every other id gives null.
        return id == FragmentMvvmIds.FRAGMENT_MVVM ? "viewModel" : null;
    }
}
