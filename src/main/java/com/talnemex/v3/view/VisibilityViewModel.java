package com.talnemex.v3.view;

import androidx.databinding.ObservableBoolean;

import com.talnemex.v3.contract.ActionContract;

public class VisibilityViewModel extends ObservableMvpView<Object> implements ActionContract {
    /**
     * Starts hidden. onCancel and onDone only flip this flag, and repeating a call changes nothing.
     */
    private final ObservableBoolean visible = new ObservableBoolean();

    public VisibilityViewModel(final ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public void onCancel() {
        visible.set(true);
    }

    public ObservableBoolean getVisible() {
        return visible;
    }

    @Override
    public void onDone() {
        visible.set(false);
    }
}
