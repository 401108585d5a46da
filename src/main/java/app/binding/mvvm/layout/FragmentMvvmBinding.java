/*
 * Abstract base type for the fragment_mvvm binding; passes the component, root view and observed
 * field count unchanged to ViewDataBinding.
 */
package app.binding.mvvm.layout;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FragmentMvvmBinding extends ViewDataBinding {

    protected FragmentMvvmBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
