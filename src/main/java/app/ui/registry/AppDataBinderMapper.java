/*
 * Top-level mapper that owns no layouts and hands the work to others. collectDependencies returns
 * the base adapters mapper and three app mappers, which the data binding runtime also consults.
 * Because LAYOUT_IDS is empty, both getDataBinder overloads and convertBrIdToString always return
 * null.
 */
package app.ui.registry;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.mvvm.MvvmDataBinderMapper;
import app.recycler.SimpleItemBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class AppDataBinderMapper extends DataBinderMapper {

    /**
     * Capacity 0 and never filled, so every lookup returns SparseIntArray's default of 0.
     */
    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        final ArrayList<DataBinderMapper> result = new ArrayList<>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new SimpleItemBinderMapper());
        result.add(new MvvmDataBinderMapper());
        result.add(new com.talnemex.smartphone.AppDataBinderMapper());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // With an empty table this condition cannot hold, so the method always falls through to
        // null.
        if(LAYOUT_IDS.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        if(view == null || view.length == 0 || LAYOUT_IDS.get(layoutId) <= 0 ||  view[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    /**
     * No layouts of its own: the dependency mappers resolve every tag and variable id.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
