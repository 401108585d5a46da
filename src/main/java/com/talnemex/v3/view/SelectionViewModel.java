package com.talnemex.v3.view;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;

import com.talnemex.v3.contract.PageContract;

public class SelectionViewModel extends ObservableMvpView<Object> implements PageContract {
    private final ObservableInt selectedIndex = new ObservableInt();
    /**
     * Starts empty. selectedIndex is 0 both initially and after onPageChanged, so read empty to
     * tell "no selection" from index 0.
     */
    private final ObservableBoolean empty = new ObservableBoolean(true);

    public SelectionViewModel(final ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public void selectPage(final int selectedIndex) {
        this.selectedIndex.set(selectedIndex);
        empty.set(false);
    }

    public ObservableInt getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public void onPageChanged() {
        selectedIndex.set(0);
        empty.set(true);
    }
}
