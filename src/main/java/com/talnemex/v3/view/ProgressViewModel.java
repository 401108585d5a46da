/*
 * Exposes one loading flag for binding, switched by navigation callbacks: onShowNavigation turns
 * it on and onHideNavigation turns it off.
 */
package com.talnemex.v3.view;

import androidx.databinding.ObservableBoolean;

import com.talnemex.v3.contract.NavigationContract;

public class ProgressViewModel extends ObservableMvpView<Object> implements NavigationContract {
    /**
     * Starts true, so the view shows loading until onHideNavigation is first called.
     */
    private final ObservableBoolean loading = new ObservableBoolean(true);

    public ProgressViewModel(final ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public void onShowNavigation() {
        // Calling this again while loading is already true leaves the flag unchanged.
        loading.set(true);
    }

    public ObservableBoolean getLoading() {
        return loading;
    }

    @Override
    public void onHideNavigation() {
        loading.set(false);
    }
}
